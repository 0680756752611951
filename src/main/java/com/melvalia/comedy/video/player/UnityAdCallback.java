package com.melvalia.comedy.video.player;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import ads.InterstitialAdManager;

/**
 * Unity Ads show listener for the activity reached through itemCallback. Start and click events do
 * nothing. Completion, and failure (which is passed on to completion with a null state), both load
 * another interstitial through a fresh InterstitialAdManager and then resume the activity's player
 * at its stored position.
 */
public class UnityAdCallback implements IUnityAdsShowListener {

    public final ItemCallback itemCallback;

    public UnityAdCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        // A placement that fails to show goes on as one that completed.
        onUnityAdsShowComplete(placementId, null);
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {

    }

    @Override
    public void onUnityAdsShowClick(String placementId) {

    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        // The state argument is not read, so every outcome, a routed failure included, reloads and
        // resumes the same way.
        try {
            InterstitialAdManager manager = new InterstitialAdManager(itemCallback.activity.getApplicationContext());
            manager.loadInterstitial();
            itemCallback.activity.updatePlayerAt(itemCallback.activity.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
