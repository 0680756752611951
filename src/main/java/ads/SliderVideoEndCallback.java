/*
 * A video lifecycle callback for a NativeAdHelper whose end-of-video hook only calls the base
 * implementation.
 */
package ads;

import com.google.android.gms.ads.VideoController;

public class SliderVideoEndCallback extends VideoController.VideoLifecycleCallbacks {


    public SliderVideoEndCallback(NativeAdHelper nativeAdHelper)
    {
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
