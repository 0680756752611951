/*
 * Tests SettingsActivity against the shared-preferences file it writes and the OneSignal push
 * flag. Switch clicks are written at once and read back by a freshly built activity. The
 * clear-cache button must empty the app's cache folder and show a toast.
 */
package com.melvalia.comedy.video.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.melvalia.comedy.video.R;
import com.onesignal.OneSignal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * pushDisabled is a static that outlives the test, so push is turned back on for the tests
     * that follow.
     */
    @After
    public void tearDown() {
        OneSignal.disablePush(false);
    }

    // Both switches start on, each change is kept, the notification switch tells OneSignal the
    // opposite, and a new screen shows what was kept; the version comes from the package.
    @Test
    public void switchesAreKeptAndVersionShown() {
        // The preferences file the settings screen writes, under the keys "play" and
        // "notification".
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("com.melvalia.comedy.video", Context.MODE_PRIVATE);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Version: 1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        SwitchCompat play = activity.findViewById(R.id.switchButton);
        SwitchCompat notification = activity.findViewById(R.id.switchButton_notification);
        assertTrue(play.isChecked());
        assertTrue(notification.isChecked());

        play.performClick();
        notification.performClick();
        // Each read uses a default opposite to the expected value, true here and false below, so
        // passing proves the value was stored and not defaulted.
        assertFalse(preferences.getBoolean("play", true));
        assertFalse(preferences.getBoolean("notification", true));
        // Turning the notification switch off sets pushDisabled to true.
        assertTrue(OneSignal.pushDisabled);

        // A new activity must start from the stored off state; clicking both switches then turns
        // them back on.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        play = activity.findViewById(R.id.switchButton);
        notification = activity.findViewById(R.id.switchButton_notification);
        assertFalse(play.isChecked());
        assertFalse(notification.isChecked());
        play.performClick();
        notification.performClick();
        assertTrue(preferences.getBoolean("play", false));
        assertTrue(preferences.getBoolean("notification", false));
        assertFalse(OneSignal.pushDisabled);
    }

    // Clear cache removes the files of the cache folder, nested ones too, and says so.
    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File nested = new File(app.getCacheDir(), "glide/thumb.jpg");
        // A file inside a subfolder checks that clearing reaches below the top level of the cache
        // folder.
        nested.getParentFile().mkdirs();
        assertTrue(nested.createNewFile());
        assertTrue(new File(app.getCacheDir(), "page.json").createNewFile());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        activity.findViewById(R.id.catchclear).performClick();
        String[] left = app.getCacheDir().list();
        // list() may return null if the folder itself is gone, and that counts as empty.
        assertEquals(0, left == null ? 0 : left.length);
        assertEquals("Successfully Catch Clear", ShadowToast.getTextOfLatestToast());
    }
}
