/*
 * Keeps only video options; the SDK's builder also sets AdChoices placement.
 */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

/**
 * Stand-in for the AdMob SDK's native ad options.
 */
public class NativeAdOptions {
    public VideoOptions videoOptions;

    public static class Builder {
        public VideoOptions videoOptions;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public NativeAdOptions build() {
            NativeAdOptions nativeAdOptions = new NativeAdOptions();
            nativeAdOptions.videoOptions = videoOptions;
            return nativeAdOptions;
        }
    }
}
