/*
 * Verifies that Application.onCreate wires everything up. The splash screen must be the launcher,
 * and the singleton must be set. OneSignal must have its context and a non-empty app id, the
 * downloader database must be enabled, and the app-open manager must be bound to the app. The
 * calligraphy font must also apply to inflated text.
 */
package com.melvalia.comedy.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.melvalia.comedy.video.home.SplashScreen;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import downloader.Downloader;
import io.github.inflationx.calligraphy3.TypefaceUtils;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    // Every step of onCreate runs, down to the fonts, which come last; the splash is the launcher.
    @Test
    public void onCreateSetsUpTheSdksTheDownloaderTheAppOpenManagerAndTheFonts() {
        // Robolectric has already run onCreate on this instance, so the asserts only read its
        // results.
        Application app = (Application) RuntimeEnvironment.getApplication();
        assertEquals(SplashScreen.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        assertSame(app, Application.getInstance());
        assertSame(app, OneSignal.appContext);
        assertTrue(OneSignal.appId != null && !OneSignal.appId.isEmpty());
        assertTrue(Downloader.config.databaseEnabled);
        assertSame(app, Application.appOpenManager.application);

        // Wrapping with ViewPumpContextWrapper sends inflation through the font interceptor; a
        // plain inflater would give the default typeface and the check would fail.
        TextView title = (TextView) LayoutInflater.from(ViewPumpContextWrapper.wrap(app))
                .inflate(android.R.layout.simple_list_item_1, null);
        assertTrue(TypefaceUtils.isLoaded(title.getTypeface()));
    }
}
