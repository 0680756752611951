/*
 * Follows a full-screen ad's lifecycle for the PlayerActivity_video_india held by pageListener.
 * Once the ad is on screen, the shared InterstitialAdManager.interstitialAd is cleared, and that
 * activity's ad chain then moves past this branch until a new ad is stored. On dismissal, or on a
 * show failure routed into dismissal, a fresh InterstitialAdManager loads another interstitial and
 * updatePlayerAt resumes the activity's current page.
 */
package com.melvalia.comedy.video.player;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import ads.InterstitialAdManager;

public class IndiaFullScreenCallback extends FullScreenContentCallback {
    public final IndiaPageListener pageListener;

    public IndiaFullScreenCallback(IndiaPageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        try {
            InterstitialAdManager manager = new InterstitialAdManager(pageListener.activity.getApplicationContext());
            manager.loadInterstitial();
            pageListener.activity.updatePlayerAt(pageListener.activity.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialAdManager.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // An ad that fails to show is used up too, and the page resumes as on dismissal.
        InterstitialAdManager.interstitialAd = null;
        onAdDismissedFullScreenContent();
    }
}
