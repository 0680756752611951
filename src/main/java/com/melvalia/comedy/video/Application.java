package com.melvalia.comedy.video;

import a7.s_2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.a3_2;
import com.unity3d.ads.UnityAds;

import f1.a_2;

import i7.g_2;
import i7.h_2;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import l3.e_2;
import l3.f;

public class Application extends MultiDexApplication {
    public static s_2 appConfig;
    public static Application instance;

    public static synchronized Application getInstance() {
        return instance;
    }

    @SuppressLint("StaticFieldLeak")
    public static AppOpenManager appOpenManager;


    @Override
    public void onCreate() {
        super.onCreate();
        // Every step shares this try. The first exception skips all later steps and is only
        // printed, leaving later SDKs uninitialised and fields such as appOpenManager null.
        try {
            // Set first so getInstance returns this object to anything the later steps reach.
            instance = this;

            f.b_2 builder = f.a();
            builder.b(true);
            e_2.a(this, builder.a());

            UnityAds.initialize(this, AppData.unityGameId, false);
            a_2.e(this);


            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            a3_2.A(this);
            a3_2.P("YOUR_ONESIGNAL_APP_ID");

            // Kept in a static field so it lives as long as the process; it stays null if an
            // earlier step threw.
            appOpenManager = new AppOpenManager(this);
            AudienceNetworkAds.initialize(getApplicationContext());

            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.getInstance(this).initializeSdk(config -> {

            });

            // Failures here are printed and initialisation carries on.
            try {
                e8.a_2.a(getApplicationContext());
            } catch (h_2 | g_2 e) {
                e.printStackTrace();
            }
            // Guarded by API 24 (N) and looked up by reflection; any lookup or invoke failure is
            // printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            rb.e_2.a_2 navConfiguration = rb.e_2.a();
            // The default font path is resolved inside the app's assets.
            navConfiguration.a(new CalligraphyInterceptor(
                    new CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/google_sans_medium.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build())
            );
            rb.e_2.c(navConfiguration.b());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
