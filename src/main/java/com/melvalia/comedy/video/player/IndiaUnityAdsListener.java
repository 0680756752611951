/*
 * Unity Ads show listener for the PlayerActivity_video_india held by pageListener. Start and click
 * events do nothing. Completion, and failure (which is routed into completion with a null state),
 * both load another interstitial through a fresh InterstitialAdManager and then resume the
 * activity's player at its current position via updatePlayerAt.
 */
package com.melvalia.comedy.video.player;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import ads.InterstitialAdManager;

public class IndiaUnityAdsListener implements IUnityAdsShowListener {

    public final IndiaPageListener pageListener;

    public IndiaUnityAdsListener(IndiaPageListener pageListener) {
        this.pageListener = pageListener;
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
        // The state argument is not read, so skipped, completed and failed shows all end the same
        // way.
        try {
            InterstitialAdManager manager = new InterstitialAdManager(pageListener.activity.getApplicationContext());
            manager.loadInterstitial();
            pageListener.activity.updatePlayerAt(pageListener.activity.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
