package com.melvalia.comedy.video.player;

import ads.NativeInterstitialAd;

/**
 * Closing the native overlay only resumes the current page; no new ad is requested.
 */
public class IndiaInterstitialCallback implements NativeInterstitialAd.CloseListener {
    public final IndiaPageListener host;

    public IndiaInterstitialCallback(IndiaPageListener host) {
        this.host = host;
    }

    @Override
    public void onClose() {
        try {
            host.activity.updatePlayerAt(host.activity.position);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
