package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's full-screen content callback (interstitial and app-open ads).
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
