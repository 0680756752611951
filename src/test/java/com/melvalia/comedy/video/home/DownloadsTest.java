/*
 * Runs the shared FavouritesTest scenarios against the global and India download screens. Rows go
 * into both download tables, and empty .mp4 files go into the app folder under the external movies
 * directory, so deleting can be checked on disk. tearDown resets the static tap count and video
 * list that both regions share.
 */
package com.melvalia.comedy.video.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.player.PlayerActivity_video_global;
import com.melvalia.comedy.video.player.PlayerActivity_video_india;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import database.FavoriteDatabase;

/** The download screens of both regions, on rows and files put in as the players put them in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @After
    public void tearDown() {
        // Both fields are static and live across tests, so a leftover value would change the ad
        // gate or list of the next one.
        AppData.adTapCount = 0;
        MainActivity.videoList.clear();
    }

    // The list comes from the region's table, a tap opens the region's player at that video,
    // cancel keeps a download, delete drops row, grid entry and file; then the empty view shows.
    @Test
    public void listPlayAndDelete() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FavoriteDatabase db = new FavoriteDatabase(app);
        // Files are named title plus id: CLIP (id 7, "Clip") becomes Clip7.mp4 and GAG becomes
        // Gag9.mp4.
        File clip = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), AppData.appName + "/Clip7.mp4");
        File gag = new File(clip.getParentFile(), "Gag9.mp4");
        // createNewFile fails without the parent directory, so it is made first.
        clip.getParentFile().mkdirs();
        for (VideoFiledName video : new VideoFiledName[]{FavouritesTest.CLIP, FavouritesTest.GAG}) {
            db.addVideo(FavoriteDatabase.DOWNLOAD_GLOBAL, video);
            db.addVideo(FavoriteDatabase.DOWNLOAD_INDIA, video);
        }
        // createNewFile returns false for a file that already exists, so this also proves both
        // files are new.
        assertTrue(clip.createNewFile() && gag.createNewFile());
        FavouritesTest.listPlayAndRemove(Download_Activity_Global.class, FavoriteDatabase.DOWNLOAD_GLOBAL, PlayerActivity_video_global.class, R.id.delete_icon);
        assertFalse(clip.exists() || gag.exists());
        // The global pass deleted the files, so they are made again; the India table was not
        // touched and still holds both rows.
        assertTrue(clip.createNewFile() && gag.createNewFile());
        FavouritesTest.listPlayAndRemove(Download_Activity_India.class, FavoriteDatabase.DOWNLOAD_INDIA, PlayerActivity_video_india.class, R.id.delete_icon);
        assertFalse(clip.exists() || gag.exists());
    }

    // An empty table shows the empty view; pull to refresh and retry load what was added since, once.
    @Test
    public void emptyViewRefreshAndRetry() {
        FavouritesTest.emptyViewRefreshAndRetry(Download_Activity_Global.class, FavoriteDatabase.DOWNLOAD_GLOBAL);
        FavouritesTest.emptyViewRefreshAndRetry(Download_Activity_India.class, FavoriteDatabase.DOWNLOAD_INDIA);
    }

    // Past the ad gate: no ad plays at once; a custom ad shows first and back opens the player.
    @Test
    public void adGateThenPlay() {
        FavoriteDatabase db = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        // Both download tables need a row for the first tap to have something to open.
        db.addVideo(FavoriteDatabase.DOWNLOAD_GLOBAL, FavouritesTest.CLIP);
        db.addVideo(FavoriteDatabase.DOWNLOAD_INDIA, FavouritesTest.CLIP);
        FavouritesTest.adGateThenPlay(Download_Activity_Global.class);
        FavouritesTest.adGateThenPlay(Download_Activity_India.class);
    }
}
