/*
 * Drives the app-open ad through process lifecycle events. The first foregrounding loads an ad,
 * the next one attaches a GlobalFullScreenCallback and shows it, and dismissal loads a new ad. The
 * lifecycle and isShowingAd are process-wide, so the After hook sends the process back to ON_STOP
 * before the next test.
 */
package com.melvalia.comedy.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.melvalia.comedy.video.home.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import ads.AdTestBase;
import callback.GlobalFullScreenCallback;

public class AppOpenManagerTest extends AdTestBase {

    /** A screen is up and the app comes (back) to the foreground: the process passes ON_STOP, then ON_START. */
    static AppOpenManager foreground() {
        // The process lifecycle is a LifecycleRegistry, so events can be pushed into it directly
        // instead of waiting on real activity changes.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // ON_STOP goes first so that ON_START is a fresh transition, even if the process was
        // already started.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        return Application.appOpenManager;
    }

    @After
    public void background() {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Test
    public void startLoadsThenShowsTheAdWhichIsReplacedOnDismiss() {
        Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        // Set before foregrounding, so the load that foregrounding triggers is filled.
        MobileAds.testFill = true;
        AppOpenManager manager = foreground();
        idle();
        AppOpenAd first = manager.appOpenAd;
        assertNotNull(first);
        // No callback yet means the ad was only loaded, not shown.
        assertNull(first.fullScreenContentCallback);

        foreground();
        assertTrue(first.fullScreenContentCallback instanceof GlobalFullScreenCallback);
        // Exactly one task runs the posted show, so the ad is caught while still on screen; the
        // later idle delivers its dismissal.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(AppOpenManager.isShowingAd);
        idle();
        assertFalse(AppOpenManager.isShowingAd);
        assertNotNull(manager.appOpenAd);
        // A different instance proves dismissal loaded a new ad rather than keeping the shown one.
        assertNotSame(first, manager.appOpenAd);
    }
}
