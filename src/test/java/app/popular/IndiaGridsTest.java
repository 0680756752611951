package app.popular;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.Host;
import com.melvalia.comedy.video.home.MainActivity;
import com.melvalia.comedy.video.player.PlayerActivity_video_india;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * The India pair of grids (VideoListFragment2 "latest", PopularVideoFragment "popular"), through
 * GlobalGridsTest's helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class IndiaGridsTest {

    ApiServer server;

    @Before
    public void setUp() throws Exception {
        Host.online(true);
        server = Host.server(0);
        AppData.firstAdPosition = 0;
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.base.url");
        AppData.firstAdPosition = 0;
    }

    @Test
    public void indiaPagerGridsPageRefreshAndOpenThePlayer() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.indiaTab.performClick();
        Host.run(1500);
        GlobalGridsTest.browse(GlobalGridsTest.find(home, VideoListFragment2.class), 0, "india", "latest", PlayerActivity_video_india.class);
        GlobalGridsTest.browse(GlobalGridsTest.find(home, PopularVideoFragment.class), 1, "india", "popular", PlayerActivity_video_india.class);
    }

    @Test
    public void emptyViewRetriesUntilTheServerAnswers() throws Exception {
        server = GlobalGridsTest.retry(server, new VideoListFragment2());
        server = GlobalGridsTest.retry(server, new PopularVideoFragment());
    }
}
