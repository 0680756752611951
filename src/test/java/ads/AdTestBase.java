/*
 * Base class for the Robolectric ad tests. Before each test it installs one custom ad and empties
 * the interstitial caches. Afterwards it switches off every network's testFill, restores AppData's
 * ad list, unit ids and ads flag, and resets the app-open flag and the home video list. The static
 * helpers wait for main-looper work and read a TextView's text out of an inflated ad.
 */
package ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.AppOpenManager;
import com.melvalia.comedy.video.home.MainActivity;
import com.melvalia.comedy.video.model.CustomadsColumname;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** One custom ad from the server in AppData; every ad static a test may touch is put back after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

    /**
     * Captured when the test instance is created, before oneCustomAd replaces the list, so restore
     * can put the real list back.
     */
    public final ArrayList<CustomadsColumname> savedAds = AppData.customAdsColumns;
    /**
     * Saved because ad failures rewrite these ids; InterstitialAdsTest sees the interstitial unit
     * change.
     */
    public final String[] savedUnits = {AppData.admobBannerUnitId, AppData.admobNativeUnitId, AppData.admobInterstitialUnitId, AppData.admobAppOpenUnitId};
    public final CustomadsColumname ad = new CustomadsColumname();

    @Before
    public void oneCustomAd() {
        ad.appname = "Tile Match";
        ad.des = "Match three tiles.";
        ad.action = "Install";
        ad.url = "https://example.com/ad/tile-match";
        // With "false" the ad's button opens a plain view intent; CustomAdClickTest changes this
        // value at each step.
        ad.qureka = "false";
        AppData.customAdsColumns = new ArrayList<>();
        AppData.customAdsColumns.add(ad);
        clearInterstitials();
    }

    @After
    public void restore() {
        // Every test starts with all networks failing, so each chain falls through to the custom
        // ad unless the test turns a fill on.
        MobileAds.testFill = AudienceNetworkAds.testFill = UnityAds.testFill = AppLovinSdk.testFill = false;
        clearInterstitials();
        AppData.customAdsColumns = savedAds;
        AppData.admobBannerUnitId = savedUnits[0];
        AppData.admobNativeUnitId = savedUnits[1];
        AppData.admobInterstitialUnitId = savedUnits[2];
        AppData.admobAppOpenUnitId = savedUnits[3];
        AppData.adsEnabled = "true";
        AppOpenManager.isShowingAd = false;
        MainActivity.videoList.clear();
    }

    public static void clearInterstitials() {
        InterstitialAdManager.interstitialAd = null;
        InterstitialAdManager.appLovinAd = null;
        InterstitialAdManager.appLovinDialog = null;
        UnityAds.readyPlacements.clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View container, int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }
}
