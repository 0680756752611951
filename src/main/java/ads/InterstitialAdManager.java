/*
 * Preloads an interstitial ad by trying networks in turn: AdMob, then Unity, then AppLovin. The
 * chain moves on when a step fails or already has its ad. Loaded ads go into static fields shared
 * by every instance, and this class only fills them, never shows them. An AdMob failure may also
 * switch AppData's AdMob unit ids to the adx set and reload the app-open ad.
 */
package ads;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.Application;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public class InterstitialAdManager {
    public final Context context;
    /**
     * Non-null while a loaded AdMob ad is held, and loadInterstitial requests a new one only while
     * it is null.
     */
    public static InterstitialAd interstitialAd = null;
    public static AppLovinAd appLovinAd = null;
    public static AppLovinInterstitialAdDialog appLovinDialog = null;

    public InterstitialAdManager(Context context) {
        this.context = context;
    }

    public void loadInterstitial() {
        // Even with an AdMob ad already held, the chain still continues to Unity.
        if (interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, AppData.admobInterstitialUnitId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            InterstitialAdManager.interstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // This assigns the static field, since this callback has no parameter
                            // of that name. Clearing it lets the next loadInterstitial try AdMob
                            // again.
                            interstitialAd = null;
                            // Compared case-sensitively with "true". The new ids apply only to
                            // later loads that read AppData, such as BannerAdManager.loadBanner,
                            // and this request itself is not retried.
                            if (AppData.adxEnabled.equals("true")) {
                                // Switch to the alternate ad unit ids
                                AppData.admobBannerUnitId = AppData.adxBannerAdUnit;
                                AppData.admobNativeUnitId = AppData.adxNativeAdUnit;
                                AppData.admobInterstitialUnitId = AppData.adxInterstitialAdUnit;
                                AppData.admobAppOpenUnitId = AppData.adxAppOpenAdUnit;
                                Application.appOpenManager.loadAd();
                            }
                            loadUnityInterstitial();
                        }
                    });
        } else {
            loadUnityInterstitial();
        }
    }

    public void loadAppLovinInterstitial() {
        // The dialog is made and an ad requested while no AppLovin ad is held, so a used or
        // failed one is loaded again.
        if (appLovinAd == null) {
            appLovinDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context),
                    context);
            // AppData.appLovinZoneId is passed as the AppLovin zone id.
            AppLovinSdk.getInstance(context).getAdService().loadNextAdForZoneId(AppData.appLovinZoneId, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    appLovinAd = ad;
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    appLovinAd = null;
                }
            });
        }
    }

    public void loadUnityInterstitial() {
        // A placement already READY skips the Unity request and goes straight to AppLovin. A
        // successful Unity load ends the chain there.
        if (UnityAds.getPlacementState(AppData.interstitialPlacementId) != UnityAds.PlacementState.READY) {
            IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    // Ad loaded.
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error,
                                                   String message) {
                    loadAppLovinInterstitial();
                }
            };

            UnityAds.load(AppData.interstitialPlacementId, loadListener);
        } else {
            loadAppLovinInterstitial();
        }
    }
}
