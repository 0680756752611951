/*
 * Handles AppLovin interstitial display events for the activity reached through itemCallback. Once
 * the ad is displayed, the shared InterstitialAdManager.appLovinAd is cleared, so later checks for
 * a ready AppLovin ad fail until a new one is stored. When the ad is hidden, a fresh
 * InterstitialAdManager loads another interstitial and the activity's player resumes at its
 * current position.
 */
package com.melvalia.comedy.video.player;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import ads.InterstitialAdManager;

public class AdDisplayCallback implements AppLovinAdDisplayListener {
    public final ItemCallback itemCallback;

    public AdDisplayCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        InterstitialAdManager.appLovinAd = null;
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        try {
            InterstitialAdManager manager = new InterstitialAdManager(itemCallback.activity.getApplicationContext());
            manager.loadInterstitial();
            itemCallback.activity.updatePlayerAt(itemCallback.activity.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
