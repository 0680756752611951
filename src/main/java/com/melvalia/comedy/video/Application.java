/*
 * Runs one-time process startup. It records the singleton, then initializes the downloader, the ad
 * SDKs, push messaging, the app-open manager, the security provider and a default-font
 * interceptor, in that order. Everything sits in one try block, so an exception skips every later
 * step and is only printed. The provider and StrictMode steps have their own catches, so their
 * failures don't stop the rest.
 */
package com.melvalia.comedy.video;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.OneSignal;
import com.unity3d.ads.UnityAds;

import androidx.multidex.MultiDex;
import androidx.work.Configuration;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import io.github.inflationx.viewpump.ViewPump;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import downloader.Downloader;
import downloader.DownloaderConfig;

public class Application extends MultiDexApplication {
    public static Configuration appConfig;
    public static Application instance;

    public static synchronized Application getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

    @SuppressLint("StaticFieldLeak")
    public static AppOpenManager appOpenManager;


    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // This is set first so that code reached from the later initializers can already use
            // getInstance.
            instance = this;

            DownloaderConfig.Builder builder = DownloaderConfig.newBuilder();
            // Database-backed state is enabled in the config before the downloader is initialized
            // with it.
            builder.setDatabaseEnabled(true);
            Downloader.initialize(this, builder.build());

            // The third argument turns Unity test mode off.
            UnityAds.initialize(this, AppData.unityGameId, false);
            MultiDex.install(this);


            // Completion is reported asynchronously, and with this empty listener nothing here
            // waits for it before the next steps run.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            OneSignal.initWithContext(this);
            OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

            // The manager is held in a static field so it lives for the whole process, and it
            // registers its own activity and process observers in its constructor.
            appOpenManager = new AppOpenManager(this);
            AudienceNetworkAds.initialize(getApplicationContext());

            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.getInstance(this).initializeSdk(config -> {

            });

            try {
                ProviderInstaller.installIfNeeded(getApplicationContext());
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // Reflection calls a static method, hence the null target. The version check
                    // limits this call to API 24 (N) and above.
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ViewPump.Builder viewPumpBuilder = ViewPump.builder();
            viewPumpBuilder.addInterceptor(new CalligraphyInterceptor(
                    new CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/google_sans_medium.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build())
            );
            // This must run before any view is inflated for the default font to take effect.
            ViewPump.init(viewPumpBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
