/*
 * Checks the interstitial preload chain that InterstitialAdManager.loadInterstitial runs, and the
 * custom full-screen ad. Results are read from the manager's static fields and from Unity's
 * placement state. preload builds a manager on the application, loads and waits, and AdTestBase
 * empties those statics before and after each test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.player.PlayerActivity_video_global;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InterstitialAdsTest extends AdTestBase {

    // The player preloads AdMob, then Unity, then AppLovin; AdMob's failure moves to the ad manager units.
    @Test
    public void playerPreloadsTheChainDownToAppLovin() {
        Robolectric.buildActivity(PlayerActivity_video_global.class).setup();
        idle();
        // Nothing fills: AdMob and Unity end empty, and AppLovin has built its dialog but holds no
        // ad.
        assertNull(InterstitialAdManager.interstitialAd);
        assertEquals(UnityAds.PlacementState.NOT_AVAILABLE, UnityAds.getPlacementState(AppData.interstitialPlacementId));
        assertNotNull(InterstitialAdManager.appLovinDialog);
        assertNull(InterstitialAdManager.appLovinAd);
        // AdTestBase puts this id back after the test.
        assertEquals(AppData.adxInterstitialAdUnit, AppData.admobInterstitialUnitId);
    }

    // A fill ends the chain there; an AppLovin ad used up is loaded again by the next call.
    @Test
    public void theChainStopsAtTheFirstFillAndLoadsAppLovinAgain() {
        MobileAds.testFill = true;
        preload();
        // AdMob's fill leaves the AppLovin dialog null, so the chain never reached it.
        assertNotNull(InterstitialAdManager.interstitialAd);
        assertNull(InterstitialAdManager.appLovinDialog);

        MobileAds.testFill = false;
        UnityAds.testFill = true;
        preload();
        // With AdMob off, Unity is the next link: its placement turns ready and AppLovin again is
        // not built.
        assertEquals(UnityAds.PlacementState.READY, UnityAds.getPlacementState(AppData.interstitialPlacementId));
        assertNull(InterstitialAdManager.appLovinDialog);

        // Empties what the earlier steps left, so this step starts from nothing.
        clearInterstitials();
        UnityAds.testFill = false;
        AppLovinSdk.testFill = true;
        preload();
        assertNotNull(InterstitialAdManager.appLovinAd);
        InterstitialAdManager.appLovinAd = null; // shown, as the screens do
        // The null ad is what makes this preload ask AppLovin again.
        preload();
        assertNotNull(InterstitialAdManager.appLovinAd);
    }

    static void preload() {
        new InterstitialAdManager(RuntimeEnvironment.getApplication()).loadInterstitial();
        idle();
    }

    // The custom full-screen ad fills the screen's overlay; its close button hides it and tells the screen.
    @Test
    public void customFullScreenAdShowsAndCloses() {
        PlayerActivity_video_global player = Robolectric.buildActivity(PlayerActivity_video_global.class).setup().get();
        RelativeLayout overlay = player.customAdsLayout;
        boolean[] closed = {false};
        // The close is recorded in an array element because a lambda can only capture effectively
        // final locals.
        NativeInterstitialAd fullScreen = new NativeInterstitialAd(player.getApplicationContext(), overlay, () -> closed[0] = true);
        assertTrue(fullScreen.showNativeInterstitial());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Tile Match", text(overlay, R.id.txtappname));
        overlay.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(closed[0]);

        // showNativeInterstitial returns false both when ads are off and when the custom list is
        // empty.
        AppData.adsEnabled = "false";
        assertFalse(fullScreen.showNativeInterstitial());
        AppData.adsEnabled = "true";
        AppData.customAdsColumns.clear();
        assertFalse(fullScreen.showNativeInterstitial());
    }
}
