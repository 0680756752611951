package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's media content of a native ad: no video.
 */
public class MediaContent {
    public final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * Always false here; the real method tells whether the ad has video.
     */
    public boolean hasVideoContent() {
        return false;
    }
}
