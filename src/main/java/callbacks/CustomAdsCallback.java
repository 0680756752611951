/*
 * Copies the server's ad settings from the Customads answer into AppData's static fields, which
 * the ad code reads later. After any answer or failure it calls openHome. When built from the
 * splash, that starts MainActivity and finishes the splash; from any other activity it does
 * nothing more.
 */
package callbacks;

import android.app.Activity;
import android.content.Intent;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.home.MainActivity;
import com.melvalia.comedy.video.home.SplashScreen;
import com.melvalia.comedy.video.model.customadsmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the ad settings of the Customads answer in AppData. Built from the splash, it then opens
 * MainActivity and finishes the splash, also when the call failed, so the app goes on with the
 * settings AppData already holds. Built from MainActivity, it only stores them.
 */
public class CustomAdsCallback implements Callback<customadsmodel> {

    /**
     * Either the splash or MainActivity; only the splash is moved on.
     */
    public final Activity activity;

    public CustomAdsCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<customadsmodel> call, Response<customadsmodel> response) {
        // With no body, AppData keeps its current settings, but the splash still moves on below.
        if (response.body() != null) {
            try {
                customadsmodel ads = response.body();
                // Every value is copied as it comes, so a null in the answer overwrites the value
                // AppData held.
                AppData.adsEnabled = ads.custom_ads;

                AppData.admobBannerUnitId = ads.Banner_admob;
                AppData.admobInterstitialUnitId = ads.Interstitial_admob;
                AppData.admobNativeUnitId = ads.Native_admob;
                AppData.admobAppOpenUnitId = ads.Appopen_admob;
                AppData.admobAppId = ads.Appid_admob;

                // Adx switches the AdMob units to the ad manager ones when an AdMob load fails.
                AppData.adxEnabled = ads.Adx;
                AppData.adxBannerAdUnit = ads.Banner_adx;
                AppData.adxInterstitialAdUnit = ads.Interstitial_adx;
                AppData.adxNativeAdUnit = ads.Native_adx;
                AppData.adxAppOpenAdUnit = ads.Appopen_adx;

                AppData.appLovinZoneId = ads.Applovin_zoneid;

                AppData.unityGameId = ads.UnityId;
                AppData.bannerPlacementId = ads.Unity_Banner_Id;
                AppData.interstitialPlacementId = ads.Unity_Interstitial_Id;

                AppData.customAdsColumns = ads.items_custom;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called on every answer, so a bad body never leaves the splash stuck.
        openHome();
    }

    @Override
    public void onFailure(Call<customadsmodel> call, Throwable t) {
        t.printStackTrace();
        openHome();
    }

    // Only the splash moves on to the home screen.
    private void openHome() {
        if (activity instanceof SplashScreen) {
            try {
                // Finishing the splash keeps the back button from returning to it.
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
