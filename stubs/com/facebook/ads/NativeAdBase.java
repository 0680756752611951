package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network native ad base (NativeAd, NativeBannerAd). loadAd
 * answers "no fill" through the listener's onError on the main looper (onAdLoaded only under
 * AudienceNetworkAds.testFill); the assets are plain values.
 */
public abstract class NativeAdBase implements Ad {
    public String placementId;
    /**
     * These fixed texts are returned even when no ad has loaded; the real getters give the loaded
     * ad's assets.
     */
    public String advertiserName = "Test advertiser";
    public String adBodyText = "Test ad body";
    public String adSocialContext = "";
    public String adCallToAction = "Install";
    public String sponsoredTranslation = "Sponsored";

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        AudienceNetworkAds.answer(this, config.adListener);
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdBodyText() {
        return adBodyText;
    }

    public String getAdSocialContext() {
        return adSocialContext;
    }

    public boolean hasCallToAction() {
        return adCallToAction != null;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public String getSponsoredTranslation() {
        return sponsoredTranslation;
    }

    /**
     * Empty here; the real method detaches the views registered for interaction.
     */
    public void unregisterView() {
    }

    public static class NativeAdLoadConfigBuilder {
        public NativeAdListener adListener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(adListener);
        }
    }

    public static class NativeLoadAdConfig {
        public final NativeAdListener adListener;

        public NativeLoadAdConfig(NativeAdListener adListener) {
            this.adListener = adListener;
        }
    }
}
