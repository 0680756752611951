/*
 * A video lifecycle callback built with a NativeAdHelper; its end-of-video hook does nothing
 * beyond the base implementation.
 */
package ads;

import com.google.android.gms.ads.VideoController;

public class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {


    public VideoEndCallback(NativeAdHelper nativeAdHelper)
    {
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
