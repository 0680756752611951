/*
 * Feeds a RecyclerView of favourited VideoFiledName items. Items whose viewtype is 1 become native
 * ad placeholders, and the rest become thumbnail rows with a download count. getItemViewType
 * decides the kind, onCreateViewHolder inflates the layout through ViewInflater, and
 * onBindViewHolder binds video rows only. A tap on the row reports onFavouriteClick, and a tap on
 * the heart icon reports onRemoveClick, each with the item and its adapter position at click time.
 * The list is kept as passed, so row count and binds follow whatever its owner puts in it.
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

public class FavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Shared with the caller and read on every count and bind.
     */
    public final List<VideoFiledName> videos;
    public final FavouriteActionListener listener;

    /**
     * Positions passed here come from holder.getAdapterPosition() when the tap happens, not from
     * bind time.
     */
    public interface FavouriteActionListener {
        void onFavouriteClick(VideoFiledName video, int position);

        void onRemoveClick(VideoFiledName video, int position);
    }

    public FavouriteAdapter(Context context, List<VideoFiledName> videos, FavouriteActionListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    /**
     * A throwing or null lookup gives 3, viewtype 1 gives 1, and anything else gives 0. For
     * example, viewtype 2 still counts as a video row here.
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
            return 3; // Missing item
        }
        return (video.getViewtype() == 1) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type is taken from the holder's current adapter position. Placeholder types 1 and 3
        // get no binding, because their ad is loaded when the holder is created.
        if (getItemViewType(holder.getAdapterPosition()) == 0) {
            try {
                final FavouriteViewHolder videoHolder = (FavouriteViewHolder) holder;
                final VideoFiledName video = videos.get(holder.getAdapterPosition());

                // This has its own try, so a failed thumbnail request still lets the count and
                // both click listeners be set.
                try {
                    Glide.with(context)
                            .load(video.getVid_thumb())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(videoHolder.thumbnail);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // formatCount leaves values under 1000 as they are and shortens larger ones, for
                // example 1500 to "1.5 k".
                videoHolder.downloadCount.setText(formatCount(video.getDownload()));

                videoHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when tapped, so it reflects any inserts or removals
                        // since binding.
                        listener.onFavouriteClick(video, holder.getAdapterPosition());
                    }
                });

                videoHolder.favIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The fvrt_icon view acts as the remove control for this row.
                        listener.onRemoveClick(video, holder.getAdapterPosition());
                    }
                });
            } catch (Exception e) {
                // Any other failure in binding is logged, and the row keeps whatever was set
                // before it.
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 inflates adapter_fvrt; types 1 and 3 both fall through to the native
        // placeholder layout.
        if (viewType == 0) {
            View view = ViewInflater.inflate(parent, R.layout.adapter_fvrt, parent, false);
            return new FavouriteViewHolder(view);
        } else {
            View view = ViewInflater.inflate(parent, R.layout.native_placeholder, parent, false);
            return new FavouritePlaceholderViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Uses the default locale for the decimal mark. Negative values and zero return unchanged as
     * plain digits.
     */
    @SuppressLint("DefaultLocale")
    public static String formatCount(int count) {
        if (count < 1000) return "" + count;
        // The exponent is the floor of log base 1000. For 999,999 that is 1, which prints "1000.0
        // k" after rounding. For 1,000,000 it is 2, which prints "1.0 M".
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f %c", count / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
    }

    /**
     * Non-static so it can pass the adapter's context to NativeAdHelper. The ad load runs once per
     * holder creation, not on each bind.
     */
    public class FavouritePlaceholderViewHolder extends RecyclerView.ViewHolder {

        public FavouritePlaceholderViewHolder(View itemView) {
            super(itemView);
            try {
                RelativeLayout nativePlainAd = itemView.findViewById(R.id.native_plain);
                NativeAdHelper nativeAdHelper = new NativeAdHelper(context, nativePlainAd);
                nativeAdHelper.load();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the row's views, looked up once per inflated layout.
     */
    public static class FavouriteViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public FrameLayout clickArea;
        public ImageView favIcon;
        public TextView downloadCount;

        public FavouriteViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumb);
            clickArea = itemView.findViewById(R.id.Video_Click);
            favIcon = itemView.findViewById(R.id.fvrt_icon);
            downloadCount = itemView.findViewById(R.id.download);
        }
    }
}
