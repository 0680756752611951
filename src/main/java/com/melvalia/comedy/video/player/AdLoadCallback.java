package com.melvalia.comedy.video.player;

import ads.NativeInterstitialAd;

/**
 * Closing the native overlay only resumes the current page; no new ad is requested.
 */
public class AdLoadCallback implements NativeInterstitialAd.CloseListener {

    public final ItemCallback host;

    public AdLoadCallback(ItemCallback host) {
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
