/*
 * Feeds a RecyclerView from a list of VideoFiledName items. Items whose viewtype is 1 become
 * native ad placeholders, and every other item becomes a thumbnail with a formatted download
 * count. getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout
 * through ViewInflater, and onBindViewHolder fills only video rows. Taps on a row's click area or
 * delete icon go to the DownloadActionListener with the item and its adapter position at that
 * moment. The list is stored as passed, not copied, so changes made by its owner show up here.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.model.VideoFiledName;

import java.util.List;

import ads.NativeAdHelper;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * The row count and every bind read this list directly.
     */
    public final List<VideoFiledName> videos;
    public final DownloadActionListener listener;

    /**
     * Position is the holder's adapter position read at click time, so it can differ from the
     * position the row was bound at.
     */
    public interface DownloadActionListener {
        void onDownloadClick(VideoFiledName video, int position);
        void onDeleteClick(VideoFiledName video, int position);
    }

    public DownloadAdapter(Context context, List<VideoFiledName> videos, DownloadActionListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    /**
     * Returns 1 for viewtype 1 and 0 for any other value. It returns 3 when the lookup throws or
     * yields null, for example for an index past the end.
     */
    @Override
    public int getItemViewType(int position) {
        VideoFiledName video;
        try {
            video = videos.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            video = null;
        }
        if (video == null) {
            return 3;
        }
        return (video.getViewtype() == 1) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the holder's current adapter position, not from the position
        // argument. Placeholder rows (type 1 or 3) are skipped here because their ad loads once,
        // in the holder constructor.
        if (getItemViewType(holder.getAdapterPosition()) == 0) {
            try {
                final DownloadViewHolder videoHolder = (DownloadViewHolder) holder;
                final VideoFiledName video = videos.get(holder.getAdapterPosition());

                Glide.with(context)
                        .load(video.getVid_thumb())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(videoHolder.thumbnail);

                // Counts below 1000 show unchanged; larger counts are abbreviated by formatCount.
                videoHolder.downloadCount.setText(formatCount(video.getDownload()));

                videoHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reading the position at click time reports where the row is now, even if
                        // it has moved since binding.
                        listener.onDownloadClick(video, holder.getAdapterPosition());
                    }
                });

                videoHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onDeleteClick(video, holder.getAdapterPosition());
                    }
                });
            } catch (Exception e) {
                // A failed cast, index or field access is logged, and the row is left partly bound
                // instead of ending the bind with an exception.
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the video layout; every other type, including 3 for a missing item, gets the
        // native ad placeholder.
        if (viewType == 0) {
            View view = ViewInflater.inflate(parent, R.layout.adapter_download, parent, false);
            return new DownloadViewHolder(view);
        } else {
            View view = ViewInflater.inflate(parent, R.layout.native_placeholder, parent, false);
            return new PlaceholderViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Prints one decimal and a suffix letter in the default locale, so the decimal mark follows
     * the device. Zero and negative counts take the first branch unchanged.
     */
    @SuppressLint("DefaultLocale")
    public static String formatCount(int count) {
        if (count < 1000) return "" + count;
        // The exponent is the whole power of 1000. For 1500 it is 1, giving 1.5 and 'k', so "1.5
        // k". For 2,500,000 it is 2, giving "2.5 M".
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f %c", count / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
    }

    /**
     * Inner, not static, so it can reach the adapter's context. Each new holder starts one native
     * ad load into native_plain, and a recycled holder keeps the ad it already loaded.
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            try {
                RelativeLayout nativePlainAd = itemView.findViewById(R.id.native_plain);
                new NativeAdHelper(context, nativePlainAd).load();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the row's views once, so binds reuse them.
     */
    public static class DownloadViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public FrameLayout clickArea;
        public ImageView deleteIcon;
        public TextView downloadCount;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumb);
            clickArea = itemView.findViewById(R.id.Video_Click);
            deleteIcon = itemView.findViewById(R.id.delete_icon);
            downloadCount = itemView.findViewById(R.id.download);
        }
    }
}
