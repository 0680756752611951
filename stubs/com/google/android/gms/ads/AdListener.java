package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's banner and native ad listener; every event does nothing unless
 * overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
