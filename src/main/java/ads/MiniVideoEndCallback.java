/*
 * A video lifecycle callback whose end-of-video hook only calls the base VideoLifecycleCallbacks
 * implementation.
 */
package ads;

import com.google.android.gms.ads.VideoController;

public class MiniVideoEndCallback extends VideoController.VideoLifecycleCallbacks {


    public MiniVideoEndCallback(NativeAdLoader nativeAdLoader)
    {

    }

    @Override
    public void onVideoEnd() {

        super.onVideoEnd();


    }
}
