/*
 * Handles AppLovin interstitial display events for the PlayerActivity_video_india held by
 * pageListener. Displaying the ad clears the shared InterstitialAdManager.appLovinAd, so that
 * activity's ad chain skips AppLovin until another ad is stored. Hiding the ad loads a new
 * interstitial through a fresh InterstitialAdManager and calls updatePlayerAt with the activity's
 * position to resume playback.
 */
package com.melvalia.comedy.video.player;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import ads.InterstitialAdManager;

public class IndiaAppLovinListener implements AppLovinAdDisplayListener {
    public final IndiaPageListener pageListener;

    public IndiaAppLovinListener(IndiaPageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        InterstitialAdManager.appLovinAd = null;
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        try {
            InterstitialAdManager manager = new InterstitialAdManager(pageListener.activity.getApplicationContext());
            manager.loadInterstitial();
            pageListener.activity.updatePlayerAt(pageListener.activity.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
