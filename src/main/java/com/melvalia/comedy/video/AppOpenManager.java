/*
 * Manages one app-open ad for the whole process. It listens to activity callbacks to remember the
 * foreground activity, and it observes the process lifecycle so that each return to the foreground
 * either shows a fresh ad or starts loading one. The ad and its load time live in instance fields
 * filled by the load callback. The showing flag is static.
 */
package com.melvalia.comedy.video;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import callback.GlobalFullScreenCallback;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public static boolean isShowingAd = false;
    public final Application application;
    public Activity currentActivity;
    public AppOpenAd appOpenAd = null;
    public long loadTime = 0;

    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // Process ON_START events reach onStart through the generated lifecycle adapter.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // This avoids replacing an ad that is still inside its expiry window.
        if (isAdAvailable()) {
            return;
        }
        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // The timestamp drives expiry in isAdAvailable, so it is set together with
                        // the ad.
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = new AdRequest.Builder().build();

        AppOpenAd.load(
                application, AppData.admobAppOpenUnitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    // A loaded ad is usable for 4 hours.
    public boolean isAdAvailable() {
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The manager loads instead of showing while an ad is flagged as showing or none is fresh.
        // For example, an ad loaded 5 hours ago fails the 14,400,000 ms check and triggers a
        // reload.
        if (isShowingAd || !isAdAvailable()) {
            loadAd();
        } else {

            GlobalFullScreenCallback fullScreenContentCallback = new GlobalFullScreenCallback(this);
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The ad is shown on the activity last recorded by the started or resumed callbacks.
            appOpenAd.show(currentActivity);

        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This is cleared when any activity is destroyed, not only the recorded one.
        currentActivity = null;
    }
}
