package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AppLovin SDK: no ad service is reached. Every load of this package answers
 * "no fill" through failedToReceiveAd, posted on the main looper.
 */
public class AppLovinSdk {

    /**
     * Test hook: only a test's own call sets it. While true, loads of this package call
     * adReceived with a plain AppLovinAd instead of answering "no fill".
     */
    public static boolean testFill = false;

    public static AppLovinSdk instance;

    public String mediationProvider;
    public final AppLovinAdService adService = new AppLovinAdService();

    /**
     * The context goes unused in this stub; the real getInstance reads the SDK key from the app's
     * manifest through it.
     */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        // Nothing to start; the listener is told on the main looper, as the real SDK does.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSdkInitialized(new AppLovinSdkConfiguration() {
                    });
                }
            }
        });
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }
}
