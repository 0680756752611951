package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the Facebook Audience Network banner view: an empty RelativeLayout. loadAd
 * answers "no fill" through the listener's onError on the main looper (onAdLoaded only under
 * AudienceNetworkAds.testFill).
 */
public class AdView extends RelativeLayout implements Ad {
    public String placementId;
    public AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * placementId and adSize play no part here; the real view requests a banner for them and draws
     * it.
     */
    public void loadAd(AdViewLoadConfig config) {
        AudienceNetworkAds.answer(this, config.adListener);
    }

    public static class AdViewLoadConfigBuilder {
        public AdListener adListener;

        public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(adListener);
        }
    }

    public static class AdViewLoadConfig {
        public final AdListener adListener;

        public AdViewLoadConfig(AdListener adListener) {
            this.adListener = adListener;
        }
    }
}
