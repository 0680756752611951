/*
 * Collects five places a custom ad is drawn (the settings banner, a full-screen overlay and the
 * three native forms) and clicks each one's install button under four combinations of the qureka
 * value and an installed com.android.chrome. opened takes the next started intent and checks its
 * action, the ad's URL and the target package; the loop checks the custom-tabs session extra and
 * the flags.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.home.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CustomAdClickTest extends AdTestBase {

    // Every custom ad's button (the settings banner's first) opens the link: in a Chrome custom
    // tab for a "true" qureka entry when Chrome is installed, else in a plain view intent.
    @Test
    public void everyCustomAdButtonOpensItsLink() {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RelativeLayout overlay = new RelativeLayout(activity);
        // The close callback is empty because closing is not tested here.
        new NativeInterstitialAd(activity.getApplicationContext(), overlay, () -> { }).showNativeInterstitial();
        View[] ads = {activity.findViewById(R.id.banner_custom), overlay, null, null, null};
        // NativeAdsTest.load returns the mini banner, the grid row and the full page, which fill
        // slots 2 to 4.
        System.arraycopy(NativeAdsTest.load(activity), 0, ads, 2, 3);

        // Steps: "false" and "TRUE" without Chrome, then Chrome installed, "false" and "TRUE".
        for (int step = 0; step < 4; step++) {
            if (step == 2) {
                PackageInfo chrome = new PackageInfo();
                chrome.packageName = "com.android.chrome";
                // Installed once and kept for the later steps.
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chrome);
            }
            ad.qureka = step % 2 == 0 ? "false" : "TRUE";
            // Only step 3 goes to the browser: the value is matched regardless of case, and step 2
            // shows that an installed browser alone is not enough.
            String browser = step == 3 ? "com.android.chrome" : null;
            for (View view : ads) {
                view.findViewById(R.id.btninstall).performClick();
                Intent intent = opened(browser);
                assertEquals(browser != null, intent.hasExtra("android.support.customtabs.extra.SESSION"));
                assertEquals(browser != null ? Intent.FLAG_ACTIVITY_NEW_TASK
                        : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
            }
        }
    }

    Intent opened(String browser) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(ad.url, intent.getDataString());
        assertEquals(browser, intent.getPackage());
        return intent;
    }
}
