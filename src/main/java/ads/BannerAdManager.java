/*
 * Holds the views of one banner slot and starts its load chain. AdMob is tried first, and on
 * failure the chain moves through Facebook, Unity and AppLovin by way of their listeners, and
 * finally to a custom banner built from AppData. Every listener receives this object and writes
 * the same six visibility fields. On each success the winning network's view is shown with
 * loadingLayout, and on each failure all views are hidden before the next network is tried.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.melvalia.comedy.video.AppData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdManager {

    /**
     * The context builds ad views and launches intents, while activity is kept separately because
     * the Unity banner is created with it.
     */
    public Context context;
    /**
     * Shown together with whichever ad succeeds, and hidden whenever the views are reset.
     */
    public RelativeLayout loadingLayout;
    public RelativeLayout customBannerLayout;
    public RelativeLayout admobLayout;
    public RelativeLayout facebookLayout;
    /**
     * Unlike the other fields, this is the AppLovin ad view itself rather than a container, and
     * AppLovin ads load into it directly.
     */
    public AppLovinAdView applovinAdView;
    public RelativeLayout unityLayout;
    public Activity activity;

    public BannerAdManager(
            Activity activity,
            Context context,
            RelativeLayout loadingLayout,
            RelativeLayout customBannerLayout,
            RelativeLayout admobLayout,
            RelativeLayout facebookLayout,
            AppLovinAdView applovinAdView,
            RelativeLayout unityLayout
    ) {
        this.context = context;
        this.loadingLayout = loadingLayout;
        this.facebookLayout = facebookLayout;
        this.admobLayout = admobLayout;
        this.applovinAdView = applovinAdView;
        this.customBannerLayout = customBannerLayout;
        this.activity = activity;
        this.unityLayout = unityLayout;
    }

    public void loadBanner() {
        // Hiding everything first means nothing shows until some network reports success.
        loadingLayout.setVisibility(View.GONE);
        customBannerLayout.setVisibility(View.GONE);
        admobLayout.setVisibility(View.GONE);
        facebookLayout.setVisibility(View.GONE);
        applovinAdView.setVisibility(View.GONE);
        unityLayout.setVisibility(View.GONE);
        // A new AdView is built on every call. A loaded one replaces whatever admobLayout held.
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        // The unit id is read at call time, so a later loadBanner picks up the adx id that
        // InterstitialAdManager may have switched in.
        adView.setAdUnitId(AppData.admobBannerUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.

                loadingLayout.setVisibility(View.GONE);
                customBannerLayout.setVisibility(View.GONE);
                admobLayout.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.GONE);
                applovinAdView.setVisibility(View.GONE);
                unityLayout.setVisibility(View.GONE);

                // Hands off to Facebook with placement AppData.facebookPlacementThree. The new
                // view is attached only when FacebookBannerListener hears that it loaded, and an
                // error there continues to Unity.
                com.facebook.ads.AdView facebookAdView = new com.facebook.ads.AdView(context, AppData.facebookPlacementThree, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                FacebookBannerListener facebookBannerListener = new FacebookBannerListener(BannerAdManager.this, facebookAdView);
                facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().withAdListener(facebookBannerListener).build());
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The detach above keeps addView from rejecting a view that already has a parent,
                // and clearing the layout leaves one banner in it.
                admobLayout.removeAllViews();
                admobLayout.addView(adView, params);

                loadingLayout.setVisibility(View.VISIBLE);
                customBannerLayout.setVisibility(View.GONE);
                admobLayout.setVisibility(View.VISIBLE);
                facebookLayout.setVisibility(View.GONE);
                applovinAdView.setVisibility(View.GONE);
                unityLayout.setVisibility(View.GONE);
            }

        });
        // Loading is asynchronous, and its outcome arrives only through the listener above.
        adView.loadAd(adRequest);
    }


}
