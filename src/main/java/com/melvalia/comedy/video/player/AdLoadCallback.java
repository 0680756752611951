/*
 * Close listener for the native interstitial overlay. When the overlay closes, playback resumes
 * through itemCallback.activity at that activity's current position, and any exception is printed
 * instead of thrown.
 */
package com.melvalia.comedy.video.player;

import ads.NativeInterstitialAd;

public class AdLoadCallback implements NativeInterstitialAd.CloseListener {

    public final ItemCallback itemCallback;

    public AdLoadCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public void onClose() {
        try {
           itemCallback.activity.updatePlayerAt(itemCallback.activity.position);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
