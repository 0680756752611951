package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's native video controller. The stand-in's ads carry no video, so
 * the callbacks it keeps are never called.
 */
public class VideoController {
    public VideoLifecycleCallbacks videoLifecycleCallbacks;

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.videoLifecycleCallbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
