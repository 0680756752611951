/*
 * Runs the global and India player screens through the same scenarios. open() rebuilds
 * MainActivity.videoList the way the grid fills it from the API server's pages, with ad
 * placeholders, and starts the player on a position. swipe() drives the pager with touch events,
 * and playing() reads which URL the video player is on. The player reads and appends to that same
 * static list. The tests also change AppData.pageSize, the custom ads, the ad SDK's test fill and
 * the last interstitial, so tearDown puts all of them back and releases every video after each
 * test.
 */
package com.melvalia.comedy.video.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.Host;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.home.MainActivity;
import com.melvalia.comedy.video.model.CustomadsColumname;
import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.model.VideoSuccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.InterstitialAdManager;
import cn.jzvd.Jzvd;
import database.FavoriteDatabase;
import server.ApiServer;

/**
 * Both players, started as the grids start them, against the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Every test loops over both screens and repeats its steps for each.
     */
    static final List<Class<? extends Activity>> PLAYERS = List.of(PlayerActivity_video_global.class, PlayerActivity_video_india.class);
    final Application app = RuntimeEnvironment.getApplication();
    final List<VideoFiledName> list = MainActivity.videoList;
    final int pageSize = AppData.pageSize;
    /**
     * A copy, because the tests clear and refill the live list.
     */
    final List<CustomadsColumname> customAds = new ArrayList<>(AppData.customAdsColumns);
    /**
     * Used to check the favourite and download tables; closed in tearDown.
     */
    final FavoriteDatabase database = new FavoriteDatabase(app);
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server(0);
        Host.online(true);
    }

    @After
    public void tearDown() {
        server.stop();
        database.close();
        System.clearProperty("api.base.url");
        Jzvd.releaseAllVideos();
        list.clear();
        AppData.pageSize = pageSize;
        AppData.customAdsColumns.clear();
        AppData.customAdsColumns.addAll(customAds);
        MobileAds.testFill = false;
        InterstitialAdManager.interstitialAd = null;
    }

    @Test
    public void playsThePageOnScreenPagesOnAndLeaves() throws Exception {
        SharedPreferences hints = app.getSharedPreferences("MyPrefsFile", 0);
        for (Class<? extends Activity> type : PLAYERS) {
            // Clearing the hint preferences makes each screen a first run, so the swipe-up hint
            // shows and the flag is then written false.
            hints.edit().clear().commit();
            // Two pages loaded, next-page token "3", starting at position 0.
            Activity player = open(type, "3", 2, 0);
            assertEquals(View.VISIBLE, player.findViewById(R.id.swipeup).getVisibility());
            assertFalse(hints.getBoolean("my_first_time", true));
            assertEquals(list.get(0).getVid_url(), playing());
            assertTrue(Jzvd.CURRENT_JZVD.state >= Jzvd.STATE_PREPARING);

            swipe(player, 1);
            assertEquals(list.get(1).getVid_url(), playing());
            String table = global(type) ? FavoriteDatabase.FAVORITE_GLOBAL : FavoriteDatabase.FAVORITE_INDIA;
            // After the swipe the only child is the page for position 1, so its favourite button
            // toggles list item 1 in the screen's own table.
            View favourite = pages(player).getChildAt(0).findViewById(R.id.player_favourite);
            favourite.performClick();
            assertTrue(database.isFavorite(table, list.get(1).getId()));
            favourite.performClick();
            assertFalse(database.isFavorite(table, list.get(1).getId()));

            // Near the end the next pages of the same shuffle come in, up to the last ("0").
            int id = page(type, 3).items.get(0).getId();
            // Worked paging: page 3 takes the list from 46 rows to 69 and the token to "4"; page 4
            // takes it to 80 and the token to "0"; at "0" a third scroll adds nothing.
            String[] tokens = {"4", "0", "0"};
            int[] sizes = {69, 80, 80};
            for (int i = 0; i < 3; i++) {
                pages(player).scrollToPosition(list.size() - 1);
                Host.run(1000);
                assertEquals(tokens[i], ReflectionHelpers.getStaticField(type, "tokenNextPage"));
                assertEquals(sizes[i], list.size());
            }
            // Pages 1 and 2, with their placeholders, fill rows 0 to 45, so page 3's first item
            // lands at 46.
            assertEquals(id, list.get(46).getId());

            // Back closes the screen and asks for the next interstitial.
            MobileAds.testFill = true;
            // The screen's own back button (the pages' players have one of that id too).
            ((View) ReflectionHelpers.getField(player, "backButton")).performClick();
            // testFill lets the ad SDK return an ad, so a non-null interstitialAd shows that
            // leaving requested one.
            Host.run(200);
            assertTrue(player.isFinishing());
            assertNotNull(InterstitialAdManager.interstitialAd);
            MobileAds.testFill = false;
            InterstitialAdManager.interstitialAd = null;

            // Autoplay off: nothing starts; the hint was shown once.
            Jzvd.releaseAllVideos();
            // Autoplay is the "play" key that the settings switch writes; it is cleared again
            // below so the next screen type starts with autoplay on.
            app.getSharedPreferences("com.melvalia.comedy.video", 0).edit().putBoolean("play", false).commit();
            // Token "0", one page, starting at position 2; the hint stays hidden because the
            // first-run flag is already false.
            Activity again = open(type, "0", 1, 2);
            assertNull(Jzvd.CURRENT_JZVD);
            assertEquals(View.GONE, again.findViewById(R.id.swipeup).getVisibility());
            app.getSharedPreferences("com.melvalia.comedy.video", 0).edit().clear().commit();
        }
    }

    @Test
    public void downloadIsSavedPublishedRecordedCountedThenShared() throws Exception {
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        for (Class<? extends Activity> type : PLAYERS) {
            Activity player = open(type, "0", 1, 0);
            VideoFiledName video = list.get(0);
            // The title followed by the id is both the file name and the published display name.
            String name = video.getTitle() + video.getId();
            View download = pages(player).getChildAt(0).findViewById(R.id.player_download);
            download.performClick();
            // Two seconds for the download to finish before its results are checked.
            Host.run(2000);

            File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), AppData.appName + "/" + name + ".mp4");
            // The saved file must hold exactly the bytes the server serves for that video's path.
            assertArrayEquals(ApiServer.videoBytes(new URL(video.getVid_url()).getPath()), Files.readAllBytes(file.toPath()));
            List<ShadowContentResolver.InsertStatement> published = shadowOf(app.getContentResolver()).getInsertStatements();
            // The last insert into the content resolver is the media entry for this file.
            assertEquals(name, published.get(published.size() - 1).getContentValues().getAsString(MediaStore.Video.Media.DISPLAY_NAME));
            assertTrue(database.isFavorite(global(type) ? FavoriteDatabase.DOWNLOAD_GLOBAL : FavoriteDatabase.DOWNLOAD_INDIA, video.getId()));
            // The server counts downloads per region and id, so each screen type's video counts
            // once.
            assertEquals(Integer.valueOf(1), server.downloads.get((global(type) ? "global/" : "india/") + video.getId()));

            // A second click on a video that is already downloaded shares it: a chooser wrapping
            // ACTION_SEND with a content URI from the app's file provider.
            download.performClick();
            Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("com.melvalia.comedy.video.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        }
    }

    @Test
    public void interstitialEveryPageSizePagesEndsOnTheCustomAdThatBackClosesFirst() throws Exception {
        for (Class<? extends Activity> type : PLAYERS) {
            customAd();
            // With pageSize 2, positions 0 and 1 play, and reaching position 2 hits the
            // interstitial slot.
            AppData.pageSize = 2;
            Activity player = open(type, "0", 1, 0);
            View overlay = player.findViewById(R.id.custom_ads);
            swipe(player, 1);
            assertEquals(View.GONE, overlay.getVisibility());
            // The third page: no SDK fills, so the custom full-screen ad shows and playback stops.
            swipe(player, 2);
            assertEquals(View.VISIBLE, overlay.getVisibility());
            assertNull(Jzvd.CURRENT_JZVD);
            // Back first closes the overlay and resumes the page at position 2 instead of leaving.
            player.onBackPressed();
            assertEquals(View.GONE, overlay.getVisibility());
            assertFalse(player.isFinishing());
            assertEquals(list.get(2).getVid_url(), playing());

            // With no custom ad either, the page just plays on.
            AppData.customAdsColumns.clear();
            // Position 4 is the next slot two pages later; with no custom ad and no fill, its
            // video just plays.
            swipe(player, 3);
            swipe(player, 4);
            assertEquals(list.get(4).getVid_url(), playing());
        }
    }

    // Rows of type 2 (house ad) and 1 (native ad, here the custom one) fill a page the pager
    // reports.
    @Test
    public void adRowsAreWholePages() throws Exception {
        customAd();
        for (Class<? extends Activity> type : PLAYERS) {
            Activity player = open(type, "0", 1, 0);
            // A house-ad row of type 2, inserted at position 1, shifts the rest down; the adapter
            // is told so the pager shows it.
            list.add(1, new VideoFiledName(2));
            pages(player).getAdapter().notifyDataSetChanged();
            for (int position : new int[]{1, 6}) {
                swipe(player, position);
                View page = pages(player).getChildAt(0);
                // Each ad row must be exactly one pager-height page, and the screen's position
                // field must follow it.
                assertEquals(pages(player).getHeight(), page.getHeight());
                assertEquals(position, (int) ReflectionHelpers.getField(player, "position"));
                // The page's collected text is the failure message; position 1 must show the house
                // ad's text and position 6 the custom ad's name.
                assertTrue(texts(page), texts(page).contains(position == 1 ? "Sticker Studio" : "Tile Match"));
            }
        }
    }

    // The one custom ad the app has.
    static void customAd() {
        // Replaces whatever custom ads AppData holds with this single one; tearDown restores the
        // saved list.
        CustomadsColumname ad = new CustomadsColumname();
        ad.appname = "Tile Match";
        AppData.customAdsColumns.clear();
        AppData.customAdsColumns.add(ad);
    }

    static String texts(View view) {
        // Depth-first: each TextView gives its text followed by ";", groups join their children's
        // results, and other views add nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + ";";
        String s = "";
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s += texts(((ViewGroup) view).getChildAt(i));
        return s;
    }

    // The grid's list of the first pages, then the player as the grid starts it.
    Activity open(Class<? extends Activity> type, String token, int loaded, int position) throws Exception {
        list.clear();
        // Pages 1 to loaded are fetched and passed through insertAdPlaceholders, as the grid does,
        // before the player starts.
        for (int page = 1; page <= loaded; page++) AppData.insertAdPlaceholders(page(type, page).items, list);
        // Seed 7 matches the seed page() asks for, so the player's later pages continue the same
        // shuffle.
        Intent intent = new Intent(app, type).putExtra("position", position).putExtra("type", "latest")
                .putExtra("TokenNextPage", token).putExtra("seed", 7);
        Activity player = Robolectric.buildActivity(type, intent).setup().get();
        // Half a second for the first page to be set up and start.
        Host.run(500);
        return player;
    }

    VideoSuccess page(Class<?> type, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "latest");
        params.put("page", Integer.toString(page));
        params.put("seed", "7");
        // Asks the server object directly for the page body, rewrites its host to this server's
        // port, and parses it with Gson.
        return new Gson().fromJson(ApiServer.withHost(server.page(global(type) ? "global" : "india", params), "http://127.0.0.1:" + server.port), VideoSuccess.class);
    }

    static boolean global(Class<?> type) {
        // Any other class counts as the India player.
        return type == PlayerActivity_video_global.class;
    }

    static RecyclerView pages(Activity player) {
        return player.findViewById(R.id.recyclerview);
    }

    // A finger's swipe up over most of the page on screen, page after page up to page.
    static void swipe(Activity player, int page) throws Exception {
        RecyclerView pages = pages(player);
        // At most 8 gestures, stopping once the first child's adapter position reaches page; if it
        // is never reached the method returns quietly and later assertions fail.
        for (int n = 0; n < 8 && pages.getChildAdapterPosition(pages.getChildAt(0)) < page; n++) {
            long start = SystemClock.uptimeMillis();
            // Each gesture goes down at y 400, makes ten moves of 30 px every 10 ms to y 100 and
            // comes up at 110 ms, a quick 300 px drag upward.
            pages.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 400, 0));
            for (int i = 1; i <= 10; i++) {
                pages.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, 100, 400 - i * 30, 0));
            }
            pages.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, 100, 100, 0));
            // One second for the pager to settle and the new page to start playing.
            Host.run(1000);
        }
    }

    static Object playing() {
        // null when no video player is current, for example while the custom ad covers the screen
        // or autoplay is off.
        return Jzvd.CURRENT_JZVD == null ? null : Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl();
    }
}
