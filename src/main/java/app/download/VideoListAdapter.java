/*
 * Feeds the global player's pager from the shared videos list, one row type per entry: 0 video, 1
 * native ad page, 2 house ad page. Video rows set up their JiaoZi view, thumbnail, title, download
 * or share button and favourite toggle on every bind. Favourites use favouriteTable, and files
 * come from getVideoFile. The download button's listener comes from the overridable
 * downloadListener, which adapter.VideoAdapter replaces. House ad rows are built and bound by a
 * grid adapter over the same list, so positions match. Native ad pages load their ad once, when
 * their holder is created.
 */
package app.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.model.VideoFiledName;

import java.io.File;
import java.util.List;

import ads.NativeAdHelper;
import cn.jzvd.JzvdStd;
import database.FavoriteDatabase;

/**
 * Pages of the global player: one full-screen row per entry of videos. Video rows play in their
 * JiaoZi view, download or share through DownloadClickListener and keep the favourite; rows of
 * type 1 hold a full-page native ad, rows of type 2 the grid's house ad stretched to a page. The
 * India player's adapter.VideoAdapter is this adapter with its region's tables and download flow.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<VideoFiledName> videos;
    /**
     * The player's ItemCallback; DownloadClickListener casts it back to reach the activity.
     */
    public final PlayerHost playerHost;
    /**
     * One database per adapter, used for the favourite state of every bound row.
     */
    public final FavoriteDatabase database;
    /**
     * File of the last tapped video, kept here by DownloadClickListener.
     */
    public File videoFile;
    /**
     * The grid adapter builds and binds the house ad rows, so both lists show the same ad.
     */
    public final VideoAdapter adRows;
    /**
     * The region's tables and its download-count endpoint (Base64, as AppData hands it out); the
     * India player's adapter sets its own.
     */
    public String favouriteTable = FavoriteDatabase.FAVORITE_GLOBAL, downloadTable = FavoriteDatabase.DOWNLOAD_GLOBAL,
            downloadCountPath = AppData.downloadcountglobal();

    public interface PlayerHost {
    }

    public VideoListAdapter(Context context, List<VideoFiledName> videos, PlayerHost playerHost) {
        this.context = context;
        this.videos = videos;
        this.playerHost = playerHost;
        database = new FavoriteDatabase(context);
        // Built over the same list with no host, so a position handed to it names the same entry.
        adRows = new VideoAdapter(context, videos, null);
    }

    /**
     * Same types as the player's getViewType: 1 native ad, 2 house ad, 0 video.
     */
    @Override
    public int getItemViewType(int position) {
        // Any other view type counts as a video; for example 5 gives 0.
        int viewType = videos.get(position).getViewtype();
        return (viewType == 1 || viewType == 2) ? viewType : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new VideoViewHolder(ViewInflater.inflate(parent, R.layout.adapter_player, parent, false));
        } else if (viewType == 1) {
            return new NativeAdViewHolder(ViewInflater.inflate(parent, R.layout.native_placeholder, parent, false));
        }
        // Only type 2 reaches here; the grid adapter builds the cell and it is resized to a page.
        RecyclerView.ViewHolder holder = adRows.onCreateViewHolder(parent, viewType);
        // The grid's house ad cell becomes a whole page here, without the cell's margins, so no
        // edge of the next page shows and the pager reports the page.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // A native ad page loads its ad once, when created.
        if (viewType == 1) return;
        // The grid adapter binds the house ad cell at the same position, which is valid because it
        // shares this list.
        if (viewType == 2) {
            adRows.onBindViewHolder(holder, position);
            return;
        }
        try {
            // Only type 0 reaches this cast, since the other types return above.
            final VideoViewHolder videoHolder = (VideoViewHolder) holder;
            final VideoFiledName video = videos.get(position);

            // The player starts it in updatePlayerAt once the page is on screen.
            videoHolder.videoPlayer.setUp(video.getVid_url(), video.getTitle());
            try {
                // A failed thumbnail load is printed and the title, buttons and favourite state
                // are still set.
                Glide.with(context).load(video.getVid_thumb()).into(videoHolder.videoPlayer.posterImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoHolder.title.setText(video.getTitle());

            // The same file DownloadClickListener checks: a saved video shows the share icon.
            videoHolder.downloadIcon.setImageResource(getVideoFile(video).exists() ? R.drawable.share_white : R.drawable.download_white);
            // Set on every bind, so a recycled holder never keeps the previous video's listener.
            videoHolder.downloadButton.setOnClickListener(downloadListener(video, holder, videoHolder));

            // Read from the database at bind time, so a recycled holder shows the current state of
            // its new video.
            videoHolder.favouriteIcon.setImageResource(database.isFavorite(favouriteTable, video.getId())
                    ? R.drawable.ic_favourite : R.drawable.ic_favourite_white);
            videoHolder.favouriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap adds the video to the favourites, a second tap takes it out.
                    try {
                        // The tap asks the database again instead of trusting the icon, so the
                        // toggle follows the stored state.
                        if (database.isFavorite(favouriteTable, video.getId())) {
                            database.deleteFavorite(favouriteTable, video.getId());
                            videoHolder.favouriteIcon.setImageResource(R.drawable.ic_favourite_white);
                        } else {
                            database.addVideo(favouriteTable, video);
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
        // Counts ad rows as well as videos, since they are entries of the same list.
        return videos.size();
    }

    /**
     * What the download button does; the India player's adapter runs its own flow.
     */
    public View.OnClickListener downloadListener(VideoFiledName video, RecyclerView.ViewHolder holder, VideoViewHolder videoHolder) {
        // The DownloadClickListener itself is the click listener.
        return new DownloadClickListener(this, video, holder, videoHolder);
    }

    /**
     * Where a video is saved: app-specific Movies above Android 10, public Movies otherwise.
     */
    public File getVideoFile(VideoFiledName video) {
        File movies;
        // Above Q means Android 11 and later; Android 10 and earlier use the public Movies
        // directory. The file is named by title then id, so title "Cat" with id 12 gives
        // "Cat12.mp4" in the app-name folder.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            movies = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        } else {
            movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        }
        return new File(movies + "/" + AppData.appName, video.getTitle() + video.getId() + ".mp4");
    }

    /**
     * The download goes ahead only with the storage permission, which needs no asking before
     * Android 6.
     */
    public static boolean canDownload(VideoListAdapter adapter) {
        // Checks only the write permission and never asks for it.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || adapter.context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The India player's adapter uses this row too.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public JzvdStd videoPlayer;
        public ImageView favouriteIcon, downloadIcon;
        public RelativeLayout downloadButton;
        public ProgressBar progressBar;
        public TextView progressText, title;

        /**
         * Looks up every view of adapter_player once per holder.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.videoplayer);
            favouriteIcon = itemView.findViewById(R.id.player_favourite);
            downloadButton = itemView.findViewById(R.id.player_download);
            downloadIcon = itemView.findViewById(R.id.player_download_icon);
            progressBar = itemView.findViewById(R.id.player_progress);
            progressText = itemView.findViewById(R.id.player_progress_text);
            title = itemView.findViewById(R.id.player_title);
        }
    }

    /**
     * A page holding a native ad in its big layouts. The India player's adapter uses it too.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            // A whole page without the placeholder's margins, as the house ad page.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Ad load errors are printed so the page still shows.
            try {
                // Runs once per created holder, so rebinding never loads a new ad, and a recycled
                // page keeps the ad it has.
                NativeAdHelper nativeAdHelper = new NativeAdHelper(itemView.getContext(), itemView.findViewById(R.id.native_plain));
                // Set before load so the big layout and the slider listener are chosen.
                nativeAdHelper.fullPage = true;
                nativeAdHelper.load();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
