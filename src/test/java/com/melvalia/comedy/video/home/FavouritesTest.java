/*
 * Tests the favourite screens of both regions and holds the static scenarios that DownloadsTest
 * reuses with its own tables and delete icon. Each scenario builds the screen and reaches rows
 * through row(), which lays the grid out so view holders exist. Clicks are checked against the
 * started intents, FavoriteDatabase and the static MainActivity.videoList. The ad gate is driven
 * by static AppData and InterstitialAdManager fields, so adGateThenPlay restores them in finally
 * and tearDown resets the count and list.
 */
package com.melvalia.comedy.video.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.model.CustomadsColumname;
import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.player.PlayerActivity_video_global;
import com.melvalia.comedy.video.player.PlayerActivity_video_india;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import ads.InterstitialAdManager;
import database.FavoriteDatabase;

/** The favourite screens of both regions, on rows put in as the players put them in. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @After
    public void tearDown() {
        // Static state shared with every other test; not resetting it would shift the ad gate and
        // list indexes.
        AppData.adTapCount = 0;
        MainActivity.videoList.clear();
    }

    // The list comes from the region's table, a tap opens the region's player at that video,
    // cancel keeps a favourite, remove drops it from table and grid, the last one gone shows the empty view.
    @Test
    public void listPlayAndRemove() {
        FavoriteDatabase db = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        // Both tables get the same two rows, so each region's pass starts with exactly the two
        // entries listPlayAndRemove expects.
        for (String table : new String[]{FavoriteDatabase.FAVORITE_GLOBAL, FavoriteDatabase.FAVORITE_INDIA}) {
            db.addVideo(table, CLIP);
            db.addVideo(table, GAG);
        }
        listPlayAndRemove(Favorite_Activity_Global.class, FavoriteDatabase.FAVORITE_GLOBAL, PlayerActivity_video_global.class, R.id.fvrt_icon);
        listPlayAndRemove(Favorite_Activity_India.class, FavoriteDatabase.FAVORITE_INDIA, PlayerActivity_video_india.class, R.id.fvrt_icon);
    }

    // An empty table shows the empty view; pull to refresh and retry load what was added since, once.
    @Test
    public void emptyViewRefreshAndRetry() {
        emptyViewRefreshAndRetry(Favorite_Activity_Global.class, FavoriteDatabase.FAVORITE_GLOBAL);
        emptyViewRefreshAndRetry(Favorite_Activity_India.class, FavoriteDatabase.FAVORITE_INDIA);
    }

    // Past the ad gate a tap with no ad ready plays at once; with a custom ad the overlay shows
    // first and back closes it and opens the player at that video.
    @Test
    public void adGateThenPlay() {
        FavoriteDatabase db = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        db.addVideo(FavoriteDatabase.FAVORITE_GLOBAL, CLIP);
        db.addVideo(FavoriteDatabase.FAVORITE_INDIA, CLIP);
        adGateThenPlay(Favorite_Activity_Global.class);
        adGateThenPlay(Favorite_Activity_India.class);
    }

    /**
     * Three taps on row 0: one with no ad ready, one with a custom ad, and one with an AdMob
     * interstitial that fails to show. The caller must have put at least one row in the screen's
     * table.
     */
    static void adGateThenPlay(Class<? extends Activity> screen) {
        // Saved so finally can hand the same list back to later tests.
        ArrayList<CustomadsColumname> saved = AppData.customAdsColumns;
        try {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            // An empty list means no custom ad is available.
            AppData.customAdsColumns = new ArrayList<>();
            // A count of adStartCount puts the next tap past the gate. The asserts show that a tap
            // with no ad still opens the player and only raises the count by one.
            AppData.adTapCount = AppData.adStartCount;
            row(list, 0).performClick();
            assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(AppData.adStartCount + 1, AppData.adTapCount);

            // One entry with qureka set to "false" is enough for the next tap to show the custom
            // overlay.
            CustomadsColumname ad = new CustomadsColumname();
            ad.appname = "Tile Match";
            ad.qureka = "false";
            AppData.customAdsColumns.add(ad);
            row(list, 0).performClick();
            View overlay = activity.findViewById(R.id.custom_ads);
            assertEquals(View.VISIBLE, overlay.getVisibility());
            // The overlay takes the place of navigation: no activity starts, and the count drops
            // to 0.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(0, AppData.adTapCount);
            // Back closes the overlay and then starts the player at position 0, while the screen
            // itself stays open.
            activity.onBackPressed();
            assertEquals(View.GONE, overlay.getVisibility());
            assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("position", -1));
            assertFalse(activity.isFinishing());

            // An AdMob ad that fails to show is dropped, and the player opens all the same.
            AppData.adTapCount = AppData.adStartCount;
            // show posts the failure instead of calling it inline, as the SDK reports
            // asynchronously. fullScreenContentCallback is whatever the screen set before calling
            // show.
            InterstitialAdManager.interstitialAd = new InterstitialAd() {
                @Override
                public void show(Activity shownOn) {
                    new Handler(Looper.getMainLooper()).post(() -> fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(3, "Expired.", "test")));
                }
            };
            row(list, 0).performClick();
            // Delivers the posted failure.
            shadowOf(Looper.getMainLooper()).idle();
            // Null shows the failed ad was dropped, so it is not offered again.
            assertNull(InterstitialAdManager.interstitialAd);
            assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("position", -1));
        } finally {
            // Runs even when an assert fails, so a broken pass does not leak a fake ad or an
            // altered list.
            AppData.customAdsColumns = saved;
            InterstitialAdManager.interstitialAd = null;
        }
    }

    /**
     * Ids 7 and 9 are what isFavorite checks and the download file names use; CLIP's last
     * argument, 1500, is what its row shows as "1.5 k".
     */
    static final VideoFiledName CLIP = new VideoFiledName(7, "Clip", "http://v/7.mp4", "http://t/7.jpg", 1500);
    static final VideoFiledName GAG = new VideoFiledName(9, "Gag", "http://v/9.mp4", "http://t/9.jpg", 3);

    /**
     * removeIcon is the id of the icon that opens the confirm dialog, fvrt_icon or delete_icon.
     * The table must hold exactly CLIP and GAG, in that order.
     */
    static void listPlayAndRemove(Class<? extends Activity> screen, String table, Class<?> player, int removeIcon) {
        FavoriteDatabase db = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.novideo).getVisibility());
        // CLIP sits at row 0 because rows keep the order they were added in.
        assertEquals("1.5 k", ((TextView) row(list, 0).findViewById(R.id.download)).getText().toString());

        // The tap passes its position to the player and fills the shared videoList from the grid,
        // so index 1 holds GAG's id 9.
        row(list, 1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(player.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals(9, MainActivity.videoList.get(1).getId());

        row(list, 0).findViewById(removeIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog but must leave row 7 in the table.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(db.isFavorite(table, 7));

        // Row 0 is removed each time because a delete shifts the next row up: the first pass drops
        // 7, after which 9 is at row 0.
        for (int id : new int[]{7, 9}) {
            row(list, 0).findViewById(removeIcon).performClick();
            dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.delete_btn).performClick();
            assertFalse(dialog.isShowing());
            assertFalse(db.isFavorite(table, id));
        }
        assertEquals(0, list.getAdapter().getItemCount());
        // Deleting the last row must bring back the empty view without reopening the screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novideo).getVisibility());
    }

    /**
     * The table must be empty when the screen opens; rows added later only show after a refresh or
     * a retry.
     */
    static void emptyViewRefreshAndRetry(Class<? extends Activity> screen, String table) {
        FavoriteDatabase db = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novideo).getVisibility());

        db.addVideo(table, CLIP);
        // SwipeRefreshLayout has no public getter for its listener, so reflection gets it; calling
        // onRefresh acts like a pull.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertEquals(1, list.getAdapter().getItemCount());
        // The spinner must be stopped once the reload finishes.
        assertFalse(swipe.isRefreshing());
        assertEquals(View.GONE, activity.findViewById(R.id.novideo).getVisibility());

        db.addVideo(table, GAG);
        // Retry reloads too; a count of exactly 2 shows CLIP was not added a second time.
        activity.findViewById(R.id.btn_retry).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The view of the row at position, once the grid is laid out. */
    static View row(RecyclerView list, int position) {
        // Idling first applies adapter updates still queued on the looper before the layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric gives the list no real size, so it is measured and laid out by hand; without
        // this findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
