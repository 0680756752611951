/*
 * Shows pages of the India player: the global player's adapter with the India favourite and
 * download tables and download-count endpoint swapped in. Its download button runs downloadVideo,
 * which needs the storage permission first. It then shares a video that is already saved, or else
 * counts the tap toward an interstitial and downloads the video. Ads are tried in a fixed order,
 * and each ad closes back into the player through an India callback built around the page
 * listener. The tap counter lives in AppData, shared with the player's own pages.
 */
package adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.player.IndiaAppLovinListener;
import com.melvalia.comedy.video.player.IndiaFullScreenCallback;
import com.melvalia.comedy.video.player.IndiaInterstitialCallback;
import com.melvalia.comedy.video.player.IndiaPageListener;
import com.melvalia.comedy.video.player.IndiaUnityAdsListener;
import com.melvalia.comedy.video.player.PlayerActivity_video_india;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.List;

import ads.InterstitialAdManager;
import ads.NativeInterstitialAd;
import app.download.DownloadClickListener;
import app.download.VideoListAdapter;
import cn.jzvd.Jzvd;
import database.FavoriteDatabase;

/**
 * Pages of the India player: the global player's adapter with the India tables and download-count
 * endpoint. The download button shares a saved video, or else may show an interstitial that
 * closes back into the India player and downloads the video as the global player does.
 */
public class VideoAdapter extends VideoListAdapter {

    /**
     * Adds nothing to PlayerHost, but downloadVideo casts the host to IndiaPageListener, so the
     * host passed in must be one.
     */
    public interface ItemListener extends VideoListAdapter.PlayerHost {
    }

    /**
     * The super constructor runs first with the global tables; they are replaced here before any
     * row is bound, since binding reads favouriteTable each time.
     */
    public VideoAdapter(Context context, List<VideoFiledName> videos, ItemListener playerHost) {
        super(context, videos, playerHost);
        favouriteTable = FavoriteDatabase.FAVORITE_INDIA;
        downloadTable = FavoriteDatabase.DOWNLOAD_INDIA;
        downloadCountPath = AppData.downloadcountindia();
    }

    /**
     * Replaces the DownloadClickListener the base adapter would return, so a tap goes through the
     * India ad chain before downloading.
     */
    @Override
    public View.OnClickListener downloadListener(final VideoFiledName video, RecyclerView.ViewHolder holder, final VideoViewHolder videoHolder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadVideo(video, videoHolder);
            }
        };
    }

    /**
     * The download button: shares the saved file, or else counts the tap toward an interstitial
     * (the ad closes back into the player through the India callbacks) and downloads the video.
     */
    public void downloadVideo(final VideoFiledName video, final VideoListAdapter.VideoViewHolder holder) {
        // The cast throws unless the host given to the constructor is an IndiaPageListener; the
        // activity comes from that listener.
        final IndiaPageListener pageListener = (IndiaPageListener) playerHost;
        PlayerActivity_video_india activity = pageListener.activity;
        // Request code 2, as in the global player.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Nothing is downloaded on this tap; the user has to tap again once the permission is
            // granted.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }

        // The same path the row's icon was chosen by, so a share icon means this branch shares
        // instead of downloading.
        final File file = getVideoFile(video);
        if (file.exists()) {
            DownloadClickListener.share(activity, file);
            return;
        }

        // Same chain as the player's pages; the counter is reset only when an ad is shown.
        if (++AppData.adTapCount > AppData.adStartCount) {
            // Taps toward the ad are counted only for videos not yet saved. With adStartCount 3,
            // taps one to three only download, and the fourth shows an ad and resets the count to
            // 0. When no ad is ready the count stays above the limit, so every later tap tries
            // again. The first ready source wins: AdMob, the activity's own interstitial, Unity,
            // AppLovin, then the native interstitial.
            if (InterstitialAdManager.interstitialAd != null) {
                AppData.adTapCount = 0;
                // Playback is stopped before each ad covers the screen.
                Jzvd.releaseAllVideos();
                InterstitialAdManager.interstitialAd.show(activity);
                // The callback is set after show, with the same page listener the other sources
                // get.
                InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new IndiaFullScreenCallback(pageListener));
            } else if (activity.interstitialAd.isAdLoaded()) {
                AppData.adTapCount = 0;
                Jzvd.releaseAllVideos();
                activity.interstitialAd.show();
            } else if (UnityAds.getPlacementState(AppData.interstitialPlacementId) == UnityAds.PlacementState.READY) {
                AppData.adTapCount = 0;
                Jzvd.releaseAllVideos();
                UnityAds.show(activity, AppData.interstitialPlacementId, new IndiaUnityAdsListener(pageListener));
            } else if (InterstitialAdManager.appLovinAd != null && InterstitialAdManager.appLovinDialog != null) {
                AppData.adTapCount = 0;
                Jzvd.releaseAllVideos();
                InterstitialAdManager.appLovinDialog.setAdDisplayListener(new IndiaAppLovinListener(pageListener));
                InterstitialAdManager.appLovinDialog.showAndRender(InterstitialAdManager.appLovinAd);
            } else if (new NativeInterstitialAd(activity.getApplicationContext(), activity.customAdsLayout,
                    new IndiaInterstitialCallback(pageListener)).showNativeInterstitial()) {
                AppData.adTapCount = 0;
                Jzvd.releaseAllVideos();
            } else {
                // With no ad to show, the player is set up again at its current page; a failure
                // there is only printed.
                try {
                    activity.updatePlayerAt(activity.position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached after every ad branch, so the download starts whether or not an ad was shown;
        // the holder is passed both as row and as video row.
        new DownloadClickListener(this, video, holder, holder).download(file);
    }
}
