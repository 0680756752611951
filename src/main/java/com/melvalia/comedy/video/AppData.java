/*
 * Holds process-wide static configuration: native accessors from a bundled library, ad-network
 * identifiers, paging and ad-frequency values, and a helper that mixes ad rows into a video list.
 * Every member is static and mutable, so any class can read or overwrite these values, and each
 * change is seen everywhere.
 */
package com.melvalia.comedy.video;

import com.melvalia.comedy.video.model.CustomadsColumname;
import com.melvalia.comedy.video.model.VideoFiledName;

import java.util.ArrayList;
import java.util.List;

public class AppData {

    /**
     * These are implemented in the library loaded by the static block below. If that load fails,
     * the class fails to initialize and none of its members can be used.
     */
    public static native String downloadcountindia();
    public static native String getvideoindia();
    public static native String mydialogue();
    public static native String customads();
    public static native String nativeads();
    public static native String downloadcountglobal();
    public static native String getvideoglobal();

    static {
        System.loadLibrary("nativesecure");
    }

    public static String appName = "Funny Video";
    public static String appLabel = "Funny Video";

    public static int adTapCount=0;
    public static int adStartCount=4;
    /**
     * This is the divisor in insertAdPlaceholders, so a value of zero makes that method throw
     * ArithmeticException on any non-empty list.
     */
    public static int nativeAdInterval=5;
    public static int pageSize=35;

    public static String adsEnabled="true";


    /**
     * One shared list is created empty when the class loads, and every reader and writer uses that
     * same instance.
     */
    public static ArrayList<CustomadsColumname> customAdsColumns = new ArrayList<>();



    public static String unityGameId = "YOUR_UNITY_GAME_ID";
    public static String bannerPlacementId = "Banner_Android";
    public static String interstitialPlacementId = "Interstitial_Android";

    public static String facebookPlacementOne="YOUR_FACEBOOK_PLACEMENT_ID_1";
    public static String facebookPlacementTwo="YOUR_FACEBOOK_PLACEMENT_ID_2";
    public static String facebookPlacementThree="YOUR_FACEBOOK_PLACEMENT_ID_3";
    public static String facebookPlacementFour="YOUR_FACEBOOK_PLACEMENT_ID_4";

    public static String admobBannerUnitId="YOUR_ADMOB_AD_UNIT_ID_1";
    public static String admobInterstitialUnitId="YOUR_ADMOB_AD_UNIT_ID_2";
    public static String admobNativeUnitId="YOUR_ADMOB_AD_UNIT_ID_3";
    public static String admobAppOpenUnitId="YOUR_ADMOB_AD_UNIT_ID_4";
    public static String adxEnabled="true";

    public static String admobAppId ="YOUR_ADMOB_APP_ID";
    public static String adxBannerAdUnit = "YOUR_AD_MANAGER_AD_UNIT_1";
    public static String adxInterstitialAdUnit = "YOUR_AD_MANAGER_AD_UNIT_2";
    public static String adxNativeAdUnit = "YOUR_AD_MANAGER_AD_UNIT_3";
    public static String adxAppOpenAdUnit = "YOUR_AD_MANAGER_AD_UNIT_4";
    public static String appLovinZoneId = "YOUR_AD_UNIT_ID";

    // Copies the list, inserting an ad item (type 1) before every nativeAdInterval-th entry.
    public static void insertAdPlaceholders(List<VideoFiledName> videos, List<VideoFiledName> modifiedList) {
        // This appends to modifiedList without clearing it. With 12 videos and an interval of 5,
        // ad items go before indices 5 and 10, giving 14 entries. An empty input adds nothing.
        for (int i = 0; i < videos.size(); i++) {
            if (i % nativeAdInterval == 0) {
                if (i > 0) {
                    modifiedList.add(new VideoFiledName(1));
                }
            }
            modifiedList.add(videos.get(i));
        }
    }
}
