/*
 * Both methods are static and keep no state: onExit builds a new InterstitialAdManager on the
 * application instance for every preload, and exit hands the activity to
 * ActivityCompat.finishAffinity.
 */
package com.melvalia.comedy.video.home;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.melvalia.comedy.video.Application;

import ads.InterstitialAdManager;

/**
 * What a screen runs as it closes: the home screen's exit, and the hook every other screen runs
 * after finishing itself.
 */
public class ExitHelper {

    /**
     * Requests the next interstitial, as each screen does when it opens and after every ad, so one
     * is ready when the screen below is used.
     */
    public static void onExit() {
        try {
            new InterstitialAdManager(Application.getInstance()).loadInterstitial();
        } catch (Exception e) {
            // A preload that throws is only printed, so closing a screen carries on.
            e.printStackTrace();
        }
    }

    /**
     * Leaves the app: every activity of its task finishes.
     */
    public static void exit(Activity activity) {
        ActivityCompat.finishAffinity(activity);
    }
}
