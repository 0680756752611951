/*
 * Only start muted, unlike the SDK, which also offers click-to-expand.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's native video options.
 */
public class VideoOptions {
    public boolean startMuted;

    public static class Builder {
        public boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            VideoOptions videoOptions = new VideoOptions();
            videoOptions.startMuted = startMuted;
            return videoOptions;
        }
    }
}
