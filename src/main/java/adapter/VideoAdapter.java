package adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.player.IndiaAppLovinListener;
import com.melvalia.comedy.video.player.IndiaFullScreenCallback;
import com.melvalia.comedy.video.player.IndiaInterstitialCallback;
import com.melvalia.comedy.video.player.IndiaPageListener;
import com.melvalia.comedy.video.player.IndiaUnityAdsListener;
import com.melvalia.comedy.video.player.PlayerActivity_video_india;
import com.melvalia.comedy.video.retrofit.ApiInterface;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import ads.InterstitialAdManager;
import ads.NativeInterstitialAd;
import api.RetrofitClient;
import app.download.VideoListAdapter;
import app.download.ViewInflater;
import cn.jzvd.Jzvd;
import database.FavoriteDatabase;
import downloader.OnDownloadListener;
import downloader.OnProgressListener;
import downloader.OnStartListener;
import downloader.Progress;
import errors.DownloadError;
import request.DownloadRequest;
import request.DownloadRequestBuilder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pages of the India player, with the rows of the global player's adapter. The download button
 * shares a saved video, or else may show an interstitial and downloads it into the India
 * downloads; the favourite button keeps the India favourites.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<VideoFiledName> videos;
    /**
     * The player's IndiaPageListener; the download flow casts it back to reach the activity.
     */
    public final ItemListener itemClickListener;
    public final FavoriteDatabase database;
    /**
     * The grid adapter builds and binds the house ad rows, so both lists show the same ad.
     */
    public final app.download.VideoAdapter adRows;

    public interface ItemListener {
    }

    public VideoAdapter(Context context, List<VideoFiledName> videos, ItemListener itemClickListener) {
        this.context = context;
        this.videos = videos;
        this.itemClickListener = itemClickListener;
        database = new FavoriteDatabase(context);
        adRows = new app.download.VideoAdapter(context, videos, null);
    }

    /**
     * Same types as the player's getViewType: 1 native ad, 2 house ad, 0 video.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = videos.get(position).getViewtype();
        return (viewType == 1 || viewType == 2) ? viewType : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new VideoListAdapter.VideoViewHolder(ViewInflater.inflate2(parent, R.layout.adapter_player, parent, false));
        } else if (viewType == 1) {
            return new VideoListAdapter.NativeAdViewHolder(ViewInflater.inflate2(parent, R.layout.native_placeholder, parent, false));
        }
        RecyclerView.ViewHolder holder = adRows.onCreateViewHolder(parent, viewType);
        // The grid's house ad cell becomes a whole page here.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // A native ad page loads its ad once, when created.
        if (viewType == 1) return;
        if (viewType == 2) {
            adRows.onBindViewHolder(holder, position);
            return;
        }
        try {
            final VideoListAdapter.VideoViewHolder videoHolder = (VideoListAdapter.VideoViewHolder) holder;
            final VideoFiledName video = videos.get(position);

            // The player starts it in updatePlayerAt once the page is on screen.
            videoHolder.videoPlayer.setUp(video.getVid_url(), video.getTitle());
            try {
                Glide.with(context).load(video.getVid_thumb()).into(videoHolder.videoPlayer.posterImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoHolder.title.setText(video.getTitle());

            // A saved video shows the share icon.
            videoHolder.downloadIcon.setImageResource(getVideoFile(video).exists() ? R.drawable.share_white : R.drawable.download_white);
            videoHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadVideo(video, videoHolder);
                }
            });

            videoHolder.favouriteIcon.setImageResource(database.isFavorite(FavoriteDatabase.FAVORITE_INDIA, video.getId())
                    ? R.drawable.ic_favourite : R.drawable.ic_favourite_white);
            videoHolder.favouriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap adds the video to the favourites, a second tap takes it out.
                    try {
                        if (database.isFavorite(FavoriteDatabase.FAVORITE_INDIA, video.getId())) {
                            database.deleteFavorite(FavoriteDatabase.FAVORITE_INDIA, video.getId());
                            videoHolder.favouriteIcon.setImageResource(R.drawable.ic_favourite_white);
                        } else {
                            database.addVideo(FavoriteDatabase.FAVORITE_INDIA, video);
                            videoHolder.favouriteIcon.setImageResource(R.drawable.ic_favourite);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Where a video is saved: app-specific Movies above Android 10, public Movies otherwise.
     */
    public File getVideoFile(VideoFiledName video) {
        File movies;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            movies = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        } else {
            movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        }
        return new File(movies + "/" + AppData.appName, video.getTitle() + video.getId() + ".mp4");
    }

    /**
     * The download button: shares the saved file, or else counts the tap toward an interstitial
     * (the ad closes back into the player through the India callbacks) and downloads the video.
     */
    public void downloadVideo(final VideoFiledName video, final VideoListAdapter.VideoViewHolder holder) {
        final IndiaPageListener pageListener = (IndiaPageListener) itemClickListener;
        PlayerActivity_video_india activity = pageListener.activity;
        // Request code 2, as in the global player.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return;
        }

        final File file = getVideoFile(video);
        if (file.exists()) {
            Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.melvalia.comedy.video.provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, AppData.appLabel);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT,
                    "If you want more interesting video!\nPlease Install from\n\nAndroid: https://store.example/apps/details?id=com.example.app\n\niOS: https://apps.example/app/id0000000000");
            activity.startActivity(Intent.createChooser(intent, "Choose one..."));
            return;
        }

        // Same chain as the player's pages; the counter is reset only when an ad is shown.
        if (++AppData.firstAdPosition > AppData.adStartCount) {
            if (InterstitialAdManager.interstitialAd != null) {
                AppData.firstAdPosition = 0;
                Jzvd.releaseAllVideos();
                InterstitialAdManager.interstitialAd.show(activity);
                InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new IndiaFullScreenCallback(pageListener));
            } else if (activity.interstitialAd.isAdLoaded()) {
                AppData.firstAdPosition = 0;
                Jzvd.releaseAllVideos();
                activity.interstitialAd.show();
            } else if (UnityAds.getPlacementState(AppData.interstitialPlacementId) == UnityAds.PlacementState.READY) {
                AppData.firstAdPosition = 0;
                Jzvd.releaseAllVideos();
                UnityAds.show(activity, AppData.interstitialPlacementId, new IndiaUnityAdsListener(pageListener));
            } else if (InterstitialAdManager.appLovinAd != null && InterstitialAdManager.appLovinDialog != null) {
                AppData.firstAdPosition = 0;
                Jzvd.releaseAllVideos();
                InterstitialAdManager.appLovinDialog.setAdDisplayListener(new IndiaAppLovinListener(pageListener));
                InterstitialAdManager.appLovinDialog.showAndRender(InterstitialAdManager.appLovinAd);
            } else if (new NativeInterstitialAd(activity.getApplicationContext(), activity.customAdsLayout,
                    new IndiaInterstitialCallback(pageListener)).showNativeInterstitial()) {
                AppData.firstAdPosition = 0;
                Jzvd.releaseAllVideos();
            } else {
                try {
                    activity.updatePlayerAt(activity.position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        DownloadRequest downloader = new DownloadRequest(new DownloadRequestBuilder(video.getVid_url(), file.getParent(), file.getName()));
        downloader.onStartListener = new OnStartListener() {
            @Override
            public void onStart() {
                holder.progressText.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.downloadIcon.setVisibility(View.GONE);
                // No second download of the row while this one runs.
                holder.downloadButton.setClickable(false);
            }
        };
        downloader.onProgressListener = new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                try {
                    int percent = (int) (progress.currentBytes * 100L / progress.totalBytes);
                    holder.progressBar.setProgress(percent);
                    holder.progressText.setText(percent + "%");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        downloader.start(new OnDownloadListener() {
            @Override
            public void onError(DownloadError error) {
                holder.progressText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadButton.setClickable(true);
            }

            @Override
            public void onComplete() {
                try {
                    publishVideo(video, file);
                    holder.downloadIcon.setImageResource(R.drawable.share_white);
                    holder.progressText.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.downloadButton.setClickable(true);
                    database.addVideo(FavoriteDatabase.DOWNLOAD_INDIA, video);

                    // The count endpoint is held as URL-safe, unpadded, unwrapped Base64.
                    ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", Integer.toString(video.getId()));
                    byte[] data = Base64.decode(AppData.downloadcountindia(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    // Nothing is done with the answer.
                    apiInterface.CallApi(new String(data), map).enqueue(new Callback<VideoFiledName>() {
                        @Override
                        public void onResponse(Call<VideoFiledName> call, Response<VideoFiledName> response) {
                        }

                        @Override
                        public void onFailure(Call<VideoFiledName> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Makes a finished download visible to other apps: copied into MediaStore above Android 10,
     * where it was saved in app-specific storage, otherwise scanned where it lies.
     */
    public void publishVideo(VideoFiledName video, File file) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/" + AppData.appName);
            values.put(MediaStore.Video.Media.TITLE, video.getTitle() + video.getId());
            values.put(MediaStore.Video.Media.DISPLAY_NAME, video.getTitle() + video.getId());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            // Hidden from other apps until the copy is done.
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
            Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
            try {
                OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = fileInputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.close();
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            values.clear();
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, values, null, null);
        } else {
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, new String[]{"video/mp4"}, null);
        }
    }
}
