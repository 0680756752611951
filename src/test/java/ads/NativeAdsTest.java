/*
 * Checks the native ad forms: the player's own banner and ad pages on setup, and, through load, a
 * mini banner from NativeAdLoader plus a grid row and a full page from NativeAdHelper, each built
 * into a fresh container. Networks fill through their testFill switches. The AdMob and custom
 * titles sit in txtappname, and Facebook's sits in native_ad_title.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.home.MainActivity;
import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.player.PlayerActivity_video_global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NativeAdsTest extends AdTestBase {

    // The player's banner (NativeAdLoader) and a full ad page (NativeAdHelper) fall through AdMob
    // and Facebook to the custom ad.
    @Test
    public void playerShowsCustomNativeAdsInItsBannerAndAdPage() {
        // The player opens at position 0 of MainActivity.videoList, so the list needs one video;
        // AdTestBase clears it afterwards.
        MainActivity.videoList.add(new VideoFiledName(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity_video_global.class).putExtra("position", 0);
        Activity player = Robolectric.buildActivity(PlayerActivity_video_global.class, intent).setup().get();
        idle();
        // NativeAdLoader's static flag is expected to be set once its chain has ended on the
        // custom ad.
        assertTrue(NativeAdLoader.adLoaded);
        assertEquals("Tile Match", text(player.findViewById(R.id.nativebanner_ads), R.id.txtappname));
        // The pager's first laid-out page holds a native_plain container with the custom ad.
        View page = ((RecyclerView) player.findViewById(R.id.recyclerview)).getChildAt(0);
        assertEquals("Tile Match", text(page.findViewById(R.id.native_plain), R.id.txtappname));
    }

    // Mini banner, grid row and full page each take AdMob's ad, else Facebook's, else the custom one.
    @Test
    public void everyNativeFormShowsTheFirstNetworkThatFills() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each case gives the network that fills and the title its view is expected to show.
        String[][] cases = {{"admob", "Test ad"}, {"facebook", "Test advertiser"}, {"none", "Tile Match"}};
        for (String[] c : cases) {
            // Both switches are set on every pass, so no case inherits the previous case's fill.
            MobileAds.testFill = c[0].equals("admob");
            AudienceNetworkAds.testFill = c[0].equals("facebook");
            ViewGroup[] containers = load(activity);
            for (ViewGroup container : containers) {
                assertEquals(c[0], 1, container.getChildCount());
                assertEquals(c[0], c[1], text(container, c[0].equals("facebook") ? R.id.native_ad_title : R.id.txtappname));
            }
            // The mini banner's container is visible once an ad fills it.
            assertEquals(View.VISIBLE, containers[0].getVisibility());
        }
    }

    /** A mini banner, a grid row and a full page, loaded. */
    static ViewGroup[] load(Activity activity) {
        RelativeLayout mini = new RelativeLayout(activity), row = new RelativeLayout(activity), page = new RelativeLayout(activity);
        new NativeAdLoader(activity, mini).loadAds();
        new NativeAdHelper(activity, row).load();
        NativeAdHelper full = new NativeAdHelper(activity, page);
        // Set before load, which reads it.
        full.fullPage = true;
        full.load();
        idle();
        return new ViewGroup[]{mini, row, page};
    }
}
