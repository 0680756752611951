/*
 * Drives BannerAdManager inside a real SettingsActivity layout. load builds a manager over the
 * activity's banner frame and its five slots, then waits; assertOnlyVisible checks that the frame
 * shows and that exactly one slot is visible. Networks fill through their testFill switches, and
 * with none filling the custom ad is left.
 */
package ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.home.SettingsActivity;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BannerAdManagerTest extends AdTestBase {

    /**
     * Every slot the frame holds; each is checked as either shown or gone.
     */
    static final int[] SLOTS = {R.id.banner_custom, R.id.banner_admob, R.id.banner_fb, R.id.adView_banner_applovin, R.id.banner_unity};

    @Test
    public void settingsBannerFallsThroughEveryNetworkToTheCustomAd() {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // SettingsActivity loads its own banner on setup, and idle lets the failing networks
        // finish.
        idle();
        assertOnlyVisible(activity, R.id.banner_custom);
        ViewGroup custom = activity.findViewById(R.id.banner_custom);
        assertEquals(1, custom.getChildCount());
        assertEquals("Tile Match", text(custom, R.id.txtappname));
        // A second load replaces the banner that the first one showed.
        load(activity);
        assertEquals(1, custom.getChildCount());
    }

    // Whichever network fills first shows alone in the frame; with no custom ad the frame stays hidden.
    @Test
    public void aFilledNetworkShowsOnlyItsSlot() {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The switches stay on as more are added, so each step shows that the newly added network
        // comes earlier in the chain: AdMob, then Facebook, Unity, AppLovin, and the custom ad
        // last.
        AppLovinSdk.testFill = true;
        assertOnlyVisible(load(activity), R.id.adView_banner_applovin);
        UnityAds.testFill = true;
        assertOnlyVisible(load(activity), R.id.banner_unity);
        AudienceNetworkAds.testFill = true;
        assertOnlyVisible(load(activity), R.id.banner_fb);
        MobileAds.testFill = true;
        assertOnlyVisible(load(activity), R.id.banner_admob);
        // Loading again while AdMob fills still leaves one AdMob view, not two.
        assertEquals(1, ((ViewGroup) load(activity).findViewById(R.id.banner_admob)).getChildCount());

        MobileAds.testFill = AudienceNetworkAds.testFill = UnityAds.testFill = AppLovinSdk.testFill = false;
        AppData.customAdsColumns.clear();
        assertEquals(View.GONE, load(activity).findViewById(R.id.banner_ads).getVisibility());
    }

    /**
     * Builds a fresh manager over the same views on each call, as a screen's second load would,
     * then waits for its callbacks.
     */
    static Activity load(Activity a) {
        new BannerAdManager(a, a.getApplicationContext(), a.findViewById(R.id.banner_ads), a.findViewById(R.id.banner_custom),
                a.findViewById(R.id.banner_admob), a.findViewById(R.id.banner_fb), a.findViewById(R.id.adView_banner_applovin),
                a.findViewById(R.id.banner_unity)).loadBanner();
        idle();
        return a;
    }

    static void assertOnlyVisible(Activity activity, int slot) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_ads).getVisibility());
        for (int id : SLOTS) {
            // The slot's resource name is the failure message, so a failure says which slot was
            // wrong.
            assertEquals(activity.getResources().getResourceEntryName(id), id == slot ? View.VISIBLE : View.GONE,
                    activity.findViewById(id).getVisibility());
        }
    }
}
