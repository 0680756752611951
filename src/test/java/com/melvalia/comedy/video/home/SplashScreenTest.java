/*
 * Tests the splash screen's choice between the offline dialog and opening home, and how a settings
 * call to the API server fills AppData. keepAppData and restoreAppData, which MainActivityTest
 * also uses, save every non-final public AppData field before a test and write them back after,
 * clearing the api.base.url property that some tests set to redirect the app's calls. nextStarted
 * polls the started-activity queue while network work runs. assertOpensHome builds a splash and
 * expects MainActivity to follow while the splash finishes.
 */
package com.melvalia.comedy.video.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    Map<Field, Object> appData;

    @Before
    public void keep() throws Exception {
        appData = keepAppData();
    }

    @After
    public void restore() throws Exception {
        restoreAppData(appData);
    }

    /** AppData's settings and the API URL, to be put back after a test. */
    static Map<Field, Object> keepAppData() throws Exception {
        Map<Field, Object> kept = new HashMap<>();
        // getFields returns public fields only; final ones are skipped because they cannot be set
        // back, and get(null) reads each one as a static field.
        for (Field field : AppData.class.getFields()) {
            if (!Modifier.isFinal(field.getModifiers())) kept.put(field, field.get(null));
        }
        return kept;
    }

    static void restoreAppData(Map<Field, Object> kept) throws Exception {
        for (Map.Entry<Field, Object> entry : kept.entrySet()) entry.getKey().set(null, entry.getValue());
        // Clears the redirect that a test may have set, so later tests do not inherit it.
        System.clearProperty("api.base.url");
    }

    /** The next activity the app starts, waiting for network answers up to about 5 s. */
    static Intent nextStarted() throws Exception {
        // Makes 50 tries with Host.run(100) between them; returns null when nothing was started,
        // which makes callers fail on getComponent.
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Host.run(100);
        }
        return null;
    }

    static void assertOpensHome() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineTheDialogsButtonStartsTheSplashAgain() throws Exception {
        Host.online(false);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The offline dialog cannot be dismissed, so its button is the only way on.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashScreen.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineTheServersAdSettingsGoToAppDataAndHomeOpens() throws Exception {
        ApiServer server = Host.server(0);
        try {
            Host.online(true);
            assertOpensHome();
            JsonObject ads = server.data.getAsJsonObject("customads");
            // Pairs of a JSON key in customads and an AppData field name; the key is also the
            // assertion message, so a failure names the field.
            String[][] fields = {{"custom_ads", "adsEnabled"}, {"Banner_admob", "admobBannerUnitId"},
                    {"Interstitial_admob", "admobInterstitialUnitId"}, {"Native_admob", "admobNativeUnitId"},
                    {"Appopen_admob", "admobAppOpenUnitId"}, {"Appid_admob", "admobAppId"},
                    {"Adx", "adxEnabled"}, {"Banner_adx", "adxBannerAdUnit"},
                    {"Interstitial_adx", "adxInterstitialAdUnit"}, {"Native_adx", "adxNativeAdUnit"},
                    {"Appopen_adx", "adxAppOpenAdUnit"}, {"Applovin_zoneid", "appLovinZoneId"},
                    {"UnityId", "unityGameId"}, {"Unity_Banner_Id", "bannerPlacementId"},
                    {"Unity_Interstitial_Id", "interstitialPlacementId"}};
            for (String[] field : fields) {
                assertEquals(field[0], ads.get(field[0]).getAsString(), AppData.class.getField(field[1]).get(null));
            }
            // The items_custom array becomes customAdsColumns one entry for one, and the third
            // entry's appname checks that the order is kept.
            assertEquals(ads.getAsJsonArray("items_custom").size(), AppData.customAdsColumns.size());
            assertEquals(ads.getAsJsonArray("items_custom").get(2).getAsJsonObject().get("appname").getAsString(),
                    AppData.customAdsColumns.get(2).appname);
        } finally {
            server.stop();
        }
    }

    // A stopped server and a wrong URL (no such endpoint) still open home on the kept settings.
    @Test
    public void aFailedCallStillOpensHomeWithTheSettingsAppDataHolds() throws Exception {
        ApiServer server = Host.server(0);
        // Read before any call, so the final check shows that neither failed call changed the
        // setting.
        String banner = AppData.admobBannerUnitId;
        Host.online(true);
        // First failure: the server is up, but the path names no endpoint.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port + "/wrong/");
        try {
            assertOpensHome();
        } finally {
            server.stop();
        }
        // Second failure: the path is right, but the server was stopped above, so the call cannot
        // connect.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port + "/");
        assertOpensHome();
        assertEquals(banner, AppData.admobBannerUnitId);
    }
}
