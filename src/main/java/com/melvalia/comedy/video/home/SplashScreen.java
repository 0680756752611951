/*
 * Shows a spinner and checks whether a Wi-Fi or mobile network is connected. When none is, it
 * shows a retry dialog that cannot be dismissed; otherwise it requests the custom ads content and
 * hands this activity to CustomAdsCallback. The class itself never leaves the splash screen, so
 * any next step belongs to those callbacks.
 */
package com.melvalia.comedy.video.home;

import api.RetrofitClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.retrofit.ApiInterface;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import callbacks.CustomAdsCallback;
import callbacks.RetryClickListener;

public class SplashScreen extends Activity {

  public static final int NO_VALUE = 0;
  public ProgressBar progressBar;

  @Override
  public void attachBaseContext(Context newBase) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splashscreen);
    progressBar = findViewById(R.id.progressbar);
    progressBar.setVisibility(View.VISIBLE);
    ConnectivityManager connectivity = (ConnectivityManager) getSystemService(
        Context.CONNECTIVITY_SERVICE);
    boolean wifiConnected = false, mobileConnected = false;

    // As on the home screen, only networks named WIFI or MOBILE count toward being online.
    for (NetworkInfo networkInfo : connectivity.getAllNetworkInfo()) {

      if ("WIFI".equalsIgnoreCase(networkInfo.getTypeName()) && networkInfo.isConnected()) {
        wifiConnected = true;
      }
      if ("MOBILE".equalsIgnoreCase(networkInfo.getTypeName()) && networkInfo.isConnected()) {
        mobileConnected = true;
      }
    }

    boolean isConnected = wifiConnected || mobileConnected;

    if (!isConnected) {
      // Hiding the spinner leaves only the dialog on screen while offline.
      progressBar.setVisibility(View.GONE);
      AlertDialog.Builder alert = new AlertDialog.Builder(this);
      // Back presses and touches outside cannot dismiss the dialog, so the retry button is the
      // only way out of it.
      alert.setCancelable(false);
      alert.setTitle("No internet connection");
      alert.setMessage("Please check your internet connection");
      alert.setPositiveButton(getResources().getString(R.string.try_again), new RetryClickListener(this));
      alert.create().show();
    } else {
      // Endpoint paths are stored Base64-encoded
      ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
      // Decoded with the same URL-safe, no-wrap, no-padding flags as in MainActivity.
      byte[] path = Base64.decode(AppData.customads(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
      apiService.Customads(new String(path)).enqueue(new CustomAdsCallback(this));
    }
  }

}
