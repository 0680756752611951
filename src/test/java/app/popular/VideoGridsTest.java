/*
 * Starts each test with a fresh API server, drives the four grids either on the home screen or
 * alone in a bare activity, and waits with Host.run for requests to come back. The static helpers
 * are shared steps. browse pages, scrolls up, refreshes and taps through one grid; retry walks a
 * grid through a stopped server, a wrong path and a good one; refresh, tap and nextStarted trigger
 * a refresh or a row tap and read the activity started. Each page holds 20 videos plus an ad row
 * after every nativeAdInterval videos except the last.
 */
package app.popular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.Host;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.home.MainActivity;
import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.player.PlayerActivity_video_global;
import com.melvalia.comedy.video.player.PlayerActivity_video_india;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.ApiServer;

/**
 * The global pair of grids (VideoListFragment "latest", VideoFragment "popular") and the India
 * pair (VideoListFragment2, PopularVideoFragment) against the stand-in API server, each driven
 * through its own views by the static helpers below.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGridsTest {

    /**
     * Replaced whenever a test restarts the server, so tearDown stops whichever one is running
     * last.
     */
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        Host.online(true);
        server = Host.server(0);
        // The tap counter is a static shared with the app; it is zeroed on both sides so no test
        // starts near the interstitial threshold.
        AppData.adTapCount = 0;
    }

    @After
    public void tearDown() {
        server.stop();
        // retry points the base URL at the port of the server it started; clearing it keeps that
        // port and path out of later tests.
        System.clearProperty("api.base.url");
        AppData.adTapCount = 0;
    }

    @Test
    public void indiaPagerGridsPageRefreshAndOpenThePlayer() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches the home screen to the India grids before the wait, so the wait covers their
        // first pages.
        home.indiaTab.performClick();
        Host.run(1500);
        // The latest grid has no row before its videos, hence header 0; the popular grid's row 0
        // is the house ad, hence header 1.
        browse(find(home, VideoListFragment2.class), 0, "india", "latest", PlayerActivity_video_india.class);
        browse(find(home, PopularVideoFragment.class), 1, "india", "popular", PlayerActivity_video_india.class);
    }

    @Test
    public void globalPagerGridsPageRefreshAndOpenThePlayer() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(1500);
        browse(find(home, VideoListFragment.class), 0, "global", "latest", PlayerActivity_video_global.class);
        browse(find(home, VideoFragment.class), 1, "global", "popular", PlayerActivity_video_global.class);
    }

    @Test
    public void emptyViewRetriesUntilTheServerAnswers() throws Exception {
        // Each retry stops the server it is given and returns a new running one, which the next
        // call and tearDown then use.
        server = retry(server, new VideoListFragment());
        server = retry(server, new VideoFragment());
        server = retry(server, new VideoListFragment2());
        server = retry(server, new PopularVideoFragment());
    }

    @Test
    public void adRowsAndTheInterstitialBeforeThePlayer() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(1500);
        VideoFragment grid = find(home, VideoFragment.class);
        RecyclerView list = grid.recyclerView;
        // Row 0 is the house ad from the server; the first native row ends its chain on a custom ad.
        View house = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Sticker Studio", ((TextView) house.findViewById(R.id.adtitle)).getText());
        house.findViewById(R.id.ads_Click).performClick();
        // The house ad's click starts an activity on its own link.
        assertTrue(nextStarted().getDataString().endsWith("/ad/sticker-studio"));
        // A row hidden while its request was on its way shows the cached ad when bound again.
        house.findViewById(R.id.ads_Click).setVisibility(View.GONE);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(house), 0);
        assertEquals(View.VISIBLE, house.findViewById(R.id.ads_Click).getVisibility());
        // Row 0 is the house ad and rows 1 to nativeAdInterval are videos, so with an interval of
        // 5 the first native row is 6.
        int nativeRow = 1 + AppData.nativeAdInterval;
        list.scrollToPosition(nativeRow);
        // Gives the row's ad chain time to finish once the row is laid out.
        Host.run(300);
        String adName = ((TextView) list.getLayoutManager().findViewByPosition(nativeRow).findViewById(R.id.txtappname)).getText().toString();
        // The custom ad must be one from the server's list; its name is the failure message.
        assertTrue(adName, names().contains(adName));

        // Below the threshold a tap counts and opens the player; past it the custom interstitial shows first.
        AppData.adTapCount = AppData.adStartCount - 1;
        // This tap raises the count to adStartCount and still opens the player; the next tap finds
        // the count there, resets it and shows the overlay instead.
        tap(list, 1);
        assertEquals(AppData.adStartCount, AppData.adTapCount);
        assertEquals(1, nextStarted().getIntExtra("position", -1));
        tap(list, 2);
        assertEquals(0, AppData.adTapCount);
        assertEquals(View.VISIBLE, home.adsLayout.getVisibility());
        assertNull(nextStarted());
        // Closing the overlay is what starts the player for the row that was tapped.
        home.adsLayout.findViewById(R.id.btn_close).performClick();
        assertEquals(2, nextStarted().getIntExtra("position", -1));
    }

    @Test
    public void pagesKeepTheSeedUntilTheLastAndCountsGoUp() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(1500);
        VideoListFragment grid = find(home, VideoListFragment.class);
        // A next page that fails is asked for again by a scroll once the server is back.
        int size = grid.videos.size();
        server.stop();
        // The scroll to the end asks for the next page, and that request fails against the stopped
        // server.
        grid.recyclerView.scrollBy(0, 100000);
        Host.run(800);
        assertEquals(size, grid.videos.size());
        server = Host.server(0);
        // A small scroll makes another onScrolled call; because the failure reset loading, this
        // call asks for the page again.
        grid.recyclerView.scrollBy(0, -10);
        pageThrough(grid.recyclerView);
        // One seed for every page: each video once, until the last page gives no token.
        Set<Integer> ids = new HashSet<>();
        // Only rows with viewtype 0 are videos, so ad rows are skipped; a repeated id makes add
        // return false.
        for (VideoFiledName video : grid.videos) if (video.getViewtype() == 0) assertTrue(ids.add(video.getId()));
        assertEquals(server.videos.get("global").get("latest").size(), ids.size());
        assertEquals("0", VideoListFragment.pageToken);

        // A download counted on the server shows in the grid once it reloads.
        VideoFiledName first = grid.videos.get(0);
        // Adds one to that video's downloads on the server side.
        server.count("global", "" + first.getId());
        // Reloads and pages through again, since under the new seed the video may sit on any page.
        refresh(grid.getView());
        pageThrough(grid.recyclerView);
        int counted = -1;
        for (VideoFiledName video : grid.videos) if (video.getId() == first.getId()) counted = video.getDownload();
        assertEquals(first.getDownload() + 1, counted);
    }

    /**
     * Five end-of-list scrolls with a wait after each; pagesKeepTheSeedUntilTheLastAndCountsGoUp
     * expects this to reach the last page.
     */
    static void pageThrough(RecyclerView list) throws Exception {
        for (int i = 0; i < 5; i++) {
            list.scrollBy(0, 100000);
            Host.run(500);
        }
    }

    // First page, one more page per end of the grid, scroll to top, pull to refresh, then a tap.
    static void browse(Fragment grid, int header, String region, String type, Class<?> player) throws Exception {
        View root = grid.getView();
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // The grid is typed only as Fragment here, so its fields are read by reflection.
        List<VideoFiledName> videos = ReflectionHelpers.getField(grid, "videos");
        // With an interval of 5, 20 + 19 / 5 = 23 rows per page; using 19 keeps an ad row from
        // following the 20th video.
        int page = 20 + 19 / AppData.nativeAdInterval;
        assertEquals(header + page, videos.size());
        assertEquals(videos.size(), list.getAdapter().getItemCount());
        // The thumbnail path names the region, which shows the grid asked for its own region's
        // list.
        assertTrue(videos.get(header).getVid_thumb().contains("/media/" + region + "/"));
        TextView count = list.getLayoutManager().findViewByPosition(header).findViewById(R.id.download);
        assertEquals("" + videos.get(header).getDownload(), count.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.novideo).getVisibility());

        // Several scroll events at the end before the answer: one page request.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        assertEquals(View.VISIBLE, root.findViewById(R.id.top_move).getVisibility());
        Host.run(800);
        assertEquals(header + 2 * page, videos.size());
        // The static token is "2" after the first page and "3" after the second.
        assertEquals("3", ReflectionHelpers.getStaticField(grid.getClass(), "pageToken"));
        root.findViewById(R.id.top_move).performClick();
        Host.run(1500);
        // canScrollVertically(-1) returning false means the list is at the top.
        assertFalse(list.canScrollVertically(-1));

        int seed = ReflectionHelpers.getField(grid, "seed");
        // A refresh draws a new seed and reloads a single page, so the row count and the token
        // drop back to those of one page.
        refresh(root);
        assertNotEquals(seed, (int) ReflectionHelpers.getField(grid, "seed"));
        assertEquals(header + page, videos.size());
        assertEquals("2", ReflectionHelpers.getStaticField(grid.getClass(), "pageToken"));
        // Paging starts over after the reload.
        list.scrollBy(0, 100000);
        Host.run(800);
        assertEquals(header + 2 * page, videos.size());

        // header + 1 is the second video, so the position counts the header row too.
        int row = header + 1;
        tap(list, row);
        // The player is started with the tapped row's adapter position, the grid type, the next
        // page token and the seed, and it gets the rows through MainActivity.videoList.
        Intent intent = nextStarted();
        assertEquals(player.getName(), intent.getComponent().getClassName());
        assertEquals(row, intent.getIntExtra("position", -1));
        assertEquals(type, intent.getStringExtra("type"));
        assertEquals("3", intent.getStringExtra("TokenNextPage"));
        assertEquals((int) ReflectionHelpers.getField(grid, "seed"), intent.getIntExtra("seed", 0));
        assertEquals(videos, MainActivity.videoList);
    }

    // A stopped server, then a wrong path: the empty view with retry, no spinner. The right path: filled.
    // Returns a running server.
    static ApiServer retry(ApiServer server, Fragment grid) throws Exception {
        server.stop();
        // A bare activity hosts the grid alone, so its first load runs against the stopped server.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        Host.run(800);
        View root = grid.getView();
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeRefreshLayout);
        assertEquals(View.VISIBLE, root.findViewById(R.id.novideo).getVisibility());
        assertFalse(swipe.isRefreshing());

        server = Host.server(0);
        // Same server, wrong path: the server answers, yet the grid still shows the empty view.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port + "/wrong/");
        root.findViewById(R.id.btn_retry).performClick();
        Host.run(800);
        assertEquals(View.VISIBLE, root.findViewById(R.id.novideo).getVisibility());
        assertFalse(swipe.isRefreshing());

        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port + "/");
        root.findViewById(R.id.btn_retry).performClick();
        Host.run(800);
        // The spinner stays off at every stage, after a failure as after a success.
        assertEquals(View.GONE, root.findViewById(R.id.novideo).getVisibility());
        assertFalse(swipe.isRefreshing());
        RecyclerView list = root.findViewById(R.id.recyclerview);
        int count = list.getAdapter().getItemCount();
        // More than 20 rows: a page of 20 videos plus its ad rows.
        assertTrue(count > 20);

        // A next page that fails: its progress shows, then hides, and the grid stays as it was.
        server.stop();
        list.scrollBy(0, 100000);
        // The bottom progress shows at once on the scroll, before any wait.
        assertEquals(View.VISIBLE, root.findViewById(R.id.bottom_progressbar).getVisibility());
        Host.run(800);
        assertEquals(View.GONE, root.findViewById(R.id.bottom_progressbar).getVisibility());
        assertEquals(count, list.getAdapter().getItemCount());
        // The server was stopped above, so a new one is started for the caller.
        return Host.server(0);
    }

    static void refresh(View root) throws Exception {
        // setRefreshing(true) would not call the listener, so the private mListener field is read
        // and called the way a pull would call it.
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertTrue(swipe.isRefreshing());
        Host.run(800);
        assertFalse(swipe.isRefreshing());
    }

    static void tap(RecyclerView list, int row) {
        // Cleared so that nextStarted returns this tap's activity, or null.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.scrollToPosition(row);
        // Lays out the row after the scroll; findViewByPosition returns null for a row that is not
        // laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list.getLayoutManager().findViewByPosition(row).findViewById(R.id.Video_Click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Set<String> names() {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < AppData.customAdsColumns.size(); i++) names.add(AppData.customAdsColumns.get(i).getAppname());
        return names;
    }

    static <T extends Fragment> T find(MainActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        // No fragment of that type was found, so the test fails with its class name.
        throw new AssertionError(type.getName());
    }
}
