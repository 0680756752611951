package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Stand-in for the AdMob SDK's native ad loader. loadAd answers "no fill" through the
 * AdListener's onAdFailedToLoad on the main looper; only under MobileAds.testFill does the
 * native ad listener receive a plain NativeAd.
 */
public class AdLoader {
    public NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    public AdListener adListener;
    public NativeAdOptions nativeAdOptions;

    public void loadAd(AdRequest adRequest) {
        // No request is made and nativeAdOptions goes unused; the real loader fetches a native ad
        // for its unit with those options.
        final boolean fill = MobileAds.testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    if (nativeAdLoadedListener != null) {
                        nativeAdLoadedListener.onNativeAdLoaded(new NativeAd());
                    }
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
                }
            }
        });
    }

    public static class Builder {
        public final AdLoader adLoader = new AdLoader();

        /**
         * context and adUnitId are dropped here; the real builder binds the loader to that ad
         * unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            adLoader.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            adLoader.nativeAdOptions = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adLoader.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return adLoader;
        }
    }
}
