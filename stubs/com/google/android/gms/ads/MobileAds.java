package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Google Mobile Ads (AdMob) SDK: no ad service is reached. Every load of this
 * package answers "no fill" through the caller's failure callback, posted on the main looper.
 */
public class MobileAds {

    /**
     * Test hook: only a test's own call sets it. While true, loads of this package fill with a
     * plain ad instead of answering "no fill".
     */
    public static boolean testFill = false;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // Nothing to start; the listener is told on the main looper, as the real SDK does.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The status given here holds nothing, whereas the real one maps each adapter
                    // to its state.
                    listener.onInitializationComplete(new InitializationStatus() {
                    });
                }
            }
        });
    }
}
