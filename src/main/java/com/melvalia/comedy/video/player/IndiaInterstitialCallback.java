/*
 * Close listener for the native interstitial overlay of the PlayerActivity_video_india held by
 * pageListener. When the overlay closes, it calls updatePlayerAt with that activity's position and
 * prints any exception.
 */
package com.melvalia.comedy.video.player;

import ads.NativeInterstitialAd;

public class IndiaInterstitialCallback implements NativeInterstitialAd.CloseListener {
    public final IndiaPageListener pageListener;

    public IndiaInterstitialCallback(IndiaPageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onClose() {
        try {
            pageListener.activity.updatePlayerAt(pageListener.activity.position);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
