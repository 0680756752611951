package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.unity3d.ads.UnityAds;

/**
 * Stand-in for the Unity Ads SDK's banner view: an empty RelativeLayout. load answers "no fill"
 * through the listener's onBannerFailedToLoad on the main looper (onBannerLoaded only under
 * UnityAds.testFill).
 */
public class BannerView extends RelativeLayout {
    public String placementId;
    public UnityBannerSize size;
    public Listener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * This view draws nothing, even on a fill; Unity Ads puts the banner's content in it.
     */
    public void load() {
        final Listener bannerListener = listener;
        final boolean fill = UnityAds.testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerListener == null) {
                    return;
                }
                if (fill) {
                    bannerListener.onBannerLoaded(BannerView.this);
                } else {
                    bannerListener.onBannerFailedToLoad(BannerView.this, new BannerErrorInfo("No fill"));
                }
            }
        });
    }

    /**
     * onBannerClick and onBannerLeftApplication are never called here.
     */
    public static class Listener {
        public void onBannerLoaded(BannerView bannerAdView) {
        }

        public void onBannerClick(BannerView bannerAdView) {
        }

        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        }

        public void onBannerLeftApplication(BannerView bannerAdView) {
        }
    }
}
