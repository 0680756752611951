/*
 * Shows the privacy policy page in a WebView, with a progress bar over it and a banner ad, and
 * makes the toolbar's up arrow behave like back.
 */
package com.melvalia.comedy.video.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvalia.comedy.video.R;

import java.util.Objects;

import ads.BannerAdManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class PrivacyPolicy extends AppCompatActivity {
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacypolicy);
        final WebView webView = findViewById(R.id.webview_privacypolicy);
        String url = "https://privacy.example/home";
        // Loading starts before the progress client is attached below.
        webView.loadUrl(url);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The manager gets this activity, the application context and six ad containers looked up
        // by id, so the layout must define every one of them.
        BannerAdManager bannerAdManager = new BannerAdManager(this, getApplicationContext(), findViewById(R.id.banner_ads), findViewById(R.id.banner_custom), findViewById(R.id.banner_admob), findViewById(R.id.banner_fb), findViewById(R.id.adView_banner_applovin), findViewById(R.id.banner_unity));
        bannerAdManager.loadBanner();
        final ProgressBar progressBar = findViewById(R.id.progress_policy);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 shows the bar, so a reload or link inside the page brings it
                // back until that page finishes.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts exactly like back, and returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
