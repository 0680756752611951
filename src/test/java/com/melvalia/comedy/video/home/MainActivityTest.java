/*
 * Robolectric tests of the home screen: each builds MainActivity through its full lifecycle with
 * the network switched on or off through Host, then drives it by clicks, menu items and back
 * presses and checks the activity it starts, the dialogs it shows and its drawer and pager state.
 * home() clears the queue of started activities after setup, so next() and nextScreen(), which
 * idle the main looper before reading that queue, see only what the test's own action started.
 * AppData's settings are saved before and put back after every test.
 */
package com.melvalia.comedy.video.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.Host;
import com.melvalia.comedy.video.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import feedback.FeedbackDialog;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Prefix of the store page address; the tests append a package name and compare the result
     * with the data string of the started view intent.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * Non-final public AppData fields with their values before the test, written back in restore()
     * because the screens change these statics.
     */
    Map<Field, Object> appData;
    ApiServer server;

    // The server is up only for the test that needs its answers; otherwise the calls fail.
    @Before
    public void keep() throws Exception {
        appData = SplashScreenTest.keepAppData();
        server = Host.server(0);
        server.stop();
    }

    @After
    public void restore() throws Exception {
        // Stops whichever server the field holds now, which in
        // theServersDialogueShowsWhenTheAnswerCarriesOne is a second, running one.
        server.stop();
        SplashScreenTest.restoreAppData(appData);
    }

    /**
     * Clearing the started-activity queue after setup drops any launch made at startup, so the
     * next() that follows reads only what the test's own action starts.
     */
    static MainActivity home(boolean online) {
        Host.online(online);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /**
     * Idles the main looper first so clicks that post their work have run; returns null when
     * nothing was started.
     */
    static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Throws a NullPointerException rather than failing an assertion when nothing was started.
     */
    static String nextScreen() {
        return next().getComponent().getClassName();
    }

    // Robolectric draws no frames: the drawer's slide moves on when it computes its scroll.
    static void settle(MainActivity home) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theToolbarOpensTheDrawerAndEachOfItsSixEntriesOpensItsScreen() {
        MainActivity home = home(true);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals(AppData.appLabel, toolbar.getTitle().toString());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Toolbar does not expose its navigation button, so it is found as the ImageButton
            // child showing the navigation icon and clicked.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        settle(home);
        assertTrue(home.drawer.isDrawerOpen(GravityCompat.START));

        RecyclerView list = home.findViewById(R.id.list);
        assertEquals(6, list.getAdapter().getItemCount());
        // Expected result per drawer row: null means the first row starts nothing, a class is the
        // screen it starts, and the chooser action marks a chooser that wraps an ACTION_SEND
        // share.
        Object[] screens = {null, Favorite_Activity_Global.class, Download_Activity_Global.class,
                SettingsActivity.class, PrivacyPolicy.class, Intent.ACTION_CHOOSER};
        for (int i = 0; i < 6; i++) {
            // The lookup returns a view holder only when all six rows are laid out; each click
            // must also close the drawer, which settle() lets finish.
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent started = next();
            if (screens[i] == null) assertNull(started);
            else if (screens[i] instanceof Class) assertEquals(((Class<?>) screens[i]).getName(), started.getComponent().getClassName());
            else assertEquals(Intent.ACTION_SEND, ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            settle(home);
            assertFalse(home.drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void theRegionSwitchShowsOnePagerTheTabsMoveBothAndTheMenuOpensTheVisibleRegionsScreens() {
        MainActivity home = home(true);
        // Both pagers have two pages; selecting tab 1 below moves both of them, whichever one is
        // visible.
        assertEquals(2, home.globalPager.getAdapter().getCount());
        assertEquals(2, home.indiaPager.getAdapter().getCount());

        home.indiaTab.performClick();
        assertTrue(home.isIndia);
        assertEquals(View.VISIBLE, home.indiaPager.getVisibility());
        assertEquals(View.GONE, home.globalPager.getVisibility());
        TabLayout tabs = home.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        assertEquals(1, home.globalPager.getCurrentItem());
        assertEquals(1, home.indiaPager.getCurrentItem());
        // The favourite and download menu items follow isIndia, so the same two clicks open the
        // India screens here and the Global ones after globalTab is clicked.
        shadowOf(home).clickMenuItem(R.id.favorite);
        assertEquals(Favorite_Activity_India.class.getName(), nextScreen());
        shadowOf(home).clickMenuItem(R.id.downloadicon);
        assertEquals(Download_Activity_India.class.getName(), nextScreen());

        home.globalTab.performClick();
        assertFalse(home.isIndia);
        assertEquals(View.VISIBLE, home.globalPager.getVisibility());
        assertEquals(View.GONE, home.indiaPager.getVisibility());
        shadowOf(home).clickMenuItem(R.id.favorite);
        assertEquals(Favorite_Activity_Global.class.getName(), nextScreen());
        shadowOf(home).clickMenuItem(R.id.downloadicon);
        assertEquals(Download_Activity_Global.class.getName(), nextScreen());
    }

    @Test
    public void aHighRatingOpensTheStorePage() {
        MainActivity home = home(true);
        FeedbackDialog rating = null;
        // Keeps the last FeedbackDialog among all dialogs shown at startup; if none was shown,
        // rating stays null and the next line throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof FeedbackDialog) rating = (FeedbackDialog) dialog;
        }
        assertTrue(rating.isShowing());
        // The last star is the highest rating; it opens the store page for this app's own package
        // and dismisses the dialog.
        rating.stars[rating.stars.length - 1].performClick();
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + home.getPackageName(), store.getDataString());
        assertFalse(rating.isShowing());
    }

    // Shown when the answer carries a dialogue; an answer without a name shows none.
    @Test
    public void theServersDialogueShowsWhenTheAnswerCarriesOne() throws Exception {
        server = Host.server(0);
        home(true);
        // Polls up to 50 times, with Host.run(100) between checks, until the answer has produced
        // an alert dialog.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) Host.run(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(server.data.getAsJsonObject("mydialogue").get("name").getAsString(), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(STORE + server.data.getAsJsonObject("mydialogue").get("packag").getAsString(), next().getDataString());

        // Without a name the second home screen must show no dialog; reset() clears the latest
        // dialog so the null check sees only this round.
        server.data.getAsJsonObject("mydialogue").remove("name");
        ShadowAlertDialog.reset();
        home(true);
        Host.run(1500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // Back does nothing while the full-screen ad shows; then a second press within 2 s leaves.
    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity home = home(true);
        // While adsLayout is visible, both presses are ignored.
        home.adsLayout.setVisibility(View.VISIBLE);
        home.onBackPressed();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.adsLayout.setVisibility(View.GONE);

        home.onBackPressed();
        assertEquals(home.getString(R.string.pleaseclickbackagaintoexit), ShadowToast.getTextOfLatestToast());
        // Worked timing: the first press at 0 s shows the toast; the press at 2.5 s is past the 2
        // s window and counts as a new first press; the one at 4.0 s comes 1.5 s later and
        // finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineTheDialogsButtonStartsHomeAgain() {
        MainActivity home = home(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Offline, the dialog's positive button starts MainActivity again and finishes this one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertTrue(home.isFinishing());
    }
}
