package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network SDK: no ad service is reached. Every load of this
 * package answers "no fill" through the listener's onError, posted on the main looper.
 */
public class AudienceNetworkAds {

    /**
     * Test hook: only a test's own call sets it. While true, loads of this package call
     * onAdLoaded instead of answering "no fill".
     */
    public static boolean testFill = false;

    public static void initialize(Context context) {
        // Nothing to start.
    }

    /**
     * Answers a load of ad on the main looper: onAdLoaded under testFill, else onError with
     * NO_FILL. The fill is read when the load is made.
     */
    public static void answer(final Ad ad, final AdListener listener) {
        final boolean fill = testFill;
        // No request is sent and the answer comes on a later main-looper turn; the real SDK
        // answers after a network round trip.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
