package com.facebook.ads;

import android.content.Context;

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
}
