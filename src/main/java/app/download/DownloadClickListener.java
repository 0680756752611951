/*
 * Handles a tap on a row's download button: it builds the path where the row's video is saved,
 * shares the file if it is already there, and otherwise may show an interstitial ad and then
 * starts a download. The path is made from the movies directory, the app name and the title
 * followed by the id, and the same form appears in DownloadDoneCallback, so the two must change
 * together. A download wires three callbacks that each hold this listener and reach the row's
 * views through its holder field. DownloadStartCallback hides the icon, ProgressCallback fills the
 * bar, and DownloadDoneCallback publishes the file and restores the row.
 */
package app.download;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import ads.InterstitialAdManager;
import ads.NativeInterstitialAd;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.player.AdDisplayCallback;
import com.melvalia.comedy.video.player.AdLoadCallback;
import com.melvalia.comedy.video.player.FullScreenAdCallback;
import com.melvalia.comedy.video.player.PlayerActivity_video_global;
import com.melvalia.comedy.video.player.ItemCallback;
import com.melvalia.comedy.video.player.UnityAdCallback;
import com.unity3d.ads.UnityAds;

import downloader.OnPauseListener;
import request.DownloadRequest;
import request.DownloadRequestBuilder;
import cn.jzvd.Jzvd;

import java.io.File;

public class DownloadClickListener implements View.OnClickListener {

    public final VideoListAdapter adapter;
    public final VideoFiledName video;
    public final RecyclerView.ViewHolder baseHolder;
    /**
     * Gives the callbacks the row's download icon, progress bar, progress text and download
     * button, which they show, hide and update while a download runs.
     */
    public final VideoListAdapter.VideoViewHolder holder;

    public DownloadClickListener(VideoListAdapter adapter, VideoFiledName video,
                                 RecyclerView.ViewHolder baseHolder, VideoListAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.video = video;
        this.baseHolder = baseHolder;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        baseHolder.getAdapterPosition();
        // The adapter's playerHost is cast to ItemCallback, so a host of any other type throws
        // ClassCastException here, before anything else happens.
        ItemCallback itemCallback = (ItemCallback) adapter.playerHost;
        Activity activity = itemCallback.activity;
        int sdkInt;
        boolean permissionGranted;
        try {
            sdkInt = Build.VERSION.SDK_INT;
            // From API 23 writing to storage needs a runtime grant; when it is missing the grant
            // is asked for with request code 2, and this tap skips both the share step and the ad
            // step.
            if (sdkInt >= Build.VERSION_CODES.M && activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                permissionGranted = false;
            } else {
                permissionGranted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        if (permissionGranted) {
            File file;
            // Above API 29 the file lives in the app's own external movies folder, and older
            // versions use the shared Movies folder. A video titled "Fun" with id 12 becomes
            // Movies/<appName>/Fun12.mp4 under either root.
            if (sdkInt > Build.VERSION_CODES.Q) {
                file = new File(itemCallback.activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + AppData.appName + "/" + video.getTitle() + video.getId() + ".mp4");
            } else {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + AppData.appName + "/" + video.getTitle() + video.getId() + ".mp4");
            }
            // An existing file is shared at once and never counts toward an ad.
            if (file.exists()) {
                share(itemCallback.activity, file);
            } else if (++AppData.adTapCount > AppData.adStartCount) {
                // Try each ad network in turn; the counter is reset once an ad is shown
                if (InterstitialAdManager.interstitialAd != null) {
                    // The pre-increment counts each tap on a missing file. With adStartCount 3,
                    // taps one to three show nothing and the fourth tries the ad sources in order.
                    // When no source is ready the count is kept, so the next tap tries again.
                    AppData.adTapCount = 0;
                    // Stops any playing video before the full-screen ad covers the player.
                    Jzvd.releaseAllVideos();
                    InterstitialAdManager.interstitialAd.show(itemCallback.activity);
                    InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(itemCallback));
                } else if (itemCallback.activity.interstitialAd.isAdLoaded()) {
                    AppData.adTapCount = 0;
                    Jzvd.releaseAllVideos();
                    itemCallback.activity.interstitialAd.show();
                } else if (UnityAds.getPlacementState(AppData.interstitialPlacementId) == UnityAds.PlacementState.READY) {
                    AppData.adTapCount = 0;
                    Jzvd.releaseAllVideos();
                    UnityAds.show(itemCallback.activity, AppData.interstitialPlacementId, new UnityAdCallback(itemCallback));
                } else if (InterstitialAdManager.appLovinAd != null && InterstitialAdManager.appLovinDialog != null) {
                    AppData.adTapCount = 0;
                    Jzvd.releaseAllVideos();
                    InterstitialAdManager.appLovinDialog.setAdDisplayListener(new AdDisplayCallback(itemCallback));
                    InterstitialAdManager.appLovinDialog.showAndRender(InterstitialAdManager.appLovinAd);
                } else if (new NativeInterstitialAd(itemCallback.activity.getApplicationContext(), itemCallback.activity.customAdsLayout,
                        new AdLoadCallback(itemCallback)).showNativeInterstitial()) {
                    // The native interstitial is built anew on each attempt, and it counts as
                    // shown only when showNativeInterstitial returns true.
                    AppData.adTapCount = 0;
                    Jzvd.releaseAllVideos();
                } else {
                    try {
                        PlayerActivity_video_global playerActivity = itemCallback.activity;
                        // No ad network had anything ready, so the player's current page goes
                        // ahead at once.
                        playerActivity.updatePlayerAt(playerActivity.position);
                    } catch (Exception e) {
                        // A failure to move the player is only logged, and the tap carries on to
                        // the icon and download steps.
                        e.printStackTrace();
                    }
                }
            }
        }

        // The path is rebuilt from the adapter's context and kept in adapter.videoFile. The row's
        // icon is then set from whether that file exists, and this runs whichever branch was taken
        // above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            adapter.videoFile = new File(adapter.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + AppData.appName + "/" + video.getTitle() + video.getId() + ".mp4");
        } else {
            adapter.videoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + AppData.appName + "/" + video.getTitle() + video.getId() + ".mp4");
        }

        if (adapter.videoFile.exists()) {
            // Context.getDrawable(int) exists only from API 21, so older versions go through
            // Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.downloadIcon.setImageDrawable(adapter.context.getDrawable(R.drawable.share_white));
            } else {
                holder.downloadIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.share_white));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.downloadIcon.setImageDrawable(adapter.context.getDrawable(R.drawable.download_white));
            } else {
                holder.downloadIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.download_white));
            }
            // When canDownload allows it, the download writes to this same path, so the exists
            // check shows share on later taps.
            if (VideoListAdapter.canDownload(adapter)) {
                download(adapter.videoFile);
            }
        }
    }

    /**
     * Sends a saved video to the app the user picks. The India player's adapter shares through
     * here too.
     */
    public static void share(Activity activity, File file) {
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws IllegalArgumentException. The content URI lets the receiving app read the file
        // without a raw file path.
        Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.melvalia.comedy.video.provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, AppData.appLabel);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT,
                "If you want more interesting video!\nPlease Install from\n\nAndroid: https://store.example/apps/details?id=com.example.app\n\niOS: https://apps.example/app/id0000000000");
        // A chooser makes the system show its app picker on every share, even when a default app
        // for video is set.
        activity.startActivity(Intent.createChooser(intent, "Choose one..."));
    }

    /**
     * Downloads the video into file, the row showing the progress, and DownloadDoneCallback ends
     * it. The directory and the title-plus-id name must match the existence checks and the file
     * DownloadDoneCallback copies. The India player's adapter downloads through here too.
     */
    public void download(File file) {
        // The URL, parent directory and file name are passed apart, so the download lands exactly
        // at file.
        DownloadRequestBuilder builder = new DownloadRequestBuilder(video.getVid_url(), file.getParent(), file.getName());
        DownloadRequest request = new DownloadRequest(builder);

        request.onStartListener = new DownloadStartCallback(this);
        // Pausing needs no change to the row, so this listener does nothing.
        request.onPauseListener = new OnPauseListener() { @Override public void onPause() {/* Do nothing */} };
        request.onProgressListener = new ProgressCallback(this);
        // All the listeners are set before start, so the first start and progress events reach the
        // row. The completion listener is passed to start itself.
        request.start(new DownloadDoneCallback(this));
    }
}
