package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network interstitial. loadAd answers "no fill" through the
 * listener's onError on the main looper, so isAdLoaded stays false; only under
 * AudienceNetworkAds.testFill does it load, and show() then draws nothing and reports displayed,
 * then dismissed.
 */
public class InterstitialAd implements Ad {
    public String placementId;
    public InterstitialAdListener listener;
    public boolean adLoaded = false;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.adListener;
        // isAdLoaded follows the answer, posted just before the listener hears it.
        final boolean fill = AudienceNetworkAds.testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adLoaded = fill;
            }
        });
        AudienceNetworkAds.answer(this, config.adListener);
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public boolean show() {
        if (!adLoaded) {
            return false;
        }
        // A shown ad is used up.
        adLoaded = false;
        final InterstitialAdListener adListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // Dismissed follows displayed at once here and no activity opens; the real ad
                    // shows full screen and reports dismissed only when the user closes it.
                    adListener.onInterstitialDisplayed(InterstitialAd.this);
                    adListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        adLoaded = false;
    }

    public static class InterstitialAdLoadConfigBuilder {
        public InterstitialAdListener adListener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(adListener);
        }
    }

    public static class InterstitialLoadAdConfig {
        public final InterstitialAdListener adListener;

        public InterstitialLoadAdConfig(InterstitialAdListener adListener) {
            this.adListener = adListener;
        }
    }
}
