/*
 * Feeds a RecyclerView with three row kinds taken from VideoFiledName.viewtype: 0 for a video, 1
 * for a native ad placeholder, and 2 for an in-house ad card. Video rows show a thumbnail and a
 * download count, and pass taps to the VideoActionListener. The ad card's content is fetched with
 * Retrofit on the first bind that finds adsModel empty. A successful body is kept in adsModel,
 * which every later type-2 row reuses without a new request. Tapping a filled card opens its link
 * in an ACTION_VIEW activity.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.model.myadsmodel;
import com.melvalia.comedy.video.retrofit.ApiInterface;

import java.util.List;

import ads.NativeAdHelper;
import api.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<VideoFiledName> videos;
    public final VideoActionListener listener;
    /**
     * Null until a request returns a body. After that, all type-2 rows read their title, text,
     * button label, icon and link from this one object.
     */
    public myadsmodel adsModel;

    /**
     * Receives the tapped video and its adapter position at click time.
     */
    public interface VideoActionListener {
        void onVideoClick(VideoFiledName video, int position);
    }

    public VideoAdapter(Context context, List<VideoFiledName> videos, VideoActionListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    /**
     * Viewtype 1 maps to 1 and viewtype 2 maps to 2. Any other value maps to 0, and a lookup that
     * throws or returns null maps to 3.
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
        } else if (video.getViewtype() == 1) {
            return 1; // Native ad
        } else if (video.getViewtype() == 2) {
            return 2; // Ad
        }
        return 0; // Video
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type is read once from holder.getAdapterPosition() and used by both branches below.
        int viewType = getItemViewType(holder.getAdapterPosition());

        // Video branch. It is wrapped in a try, so a cast or index failure is logged instead of
        // thrown.
        if (viewType == 0) {
            try {
                final VideoViewHolder videoHolder = (VideoViewHolder) holder;
                final VideoFiledName video = videos.get(holder.getAdapterPosition());

                // The thumbnail is made visible on every bind, so the row does not depend on the
                // state the recycled view was left in.
                videoHolder.thumbnail.setVisibility(View.VISIBLE);
                // The image load has its own try, so a failure there still lets the count and
                // click listener be set.
                try {
                    Glide.with(context)
                            .load(video.getVid_thumb())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(videoHolder.thumbnail);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                videoHolder.downloadCount.setText(formatCount(video.getDownload()));

                videoHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time, so a row moved after binding reports
                        // its current place.
                        listener.onVideoClick(video, holder.getAdapterPosition());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Ad card branch. It has no outer try, so a holder of another class here would throw.
        if (viewType == 2) {
            final AdViewHolder adHolder = (AdViewHolder) holder;

            // With content already cached, the card is filled at once and no request is made.
            if (adsModel != null) {
                adHolder.adContainer.setVisibility(View.VISIBLE);
                adHolder.adTitle.setText(adsModel.adtitle);
                adHolder.adDesc.setText(adsModel.addes);
                // The button label is the ad's adstype text.
                adHolder.adButton.setText(adsModel.adstype);
                try {
                    Glide.with(context)
                            .load(adsModel.adsicon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(adHolder.adIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // NEW_TASK is added because context may not be an Activity, and starting an
                // activity from any other context needs that flag.
                adHolder.adContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adsModel.adsurl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                });
            } else {
                // The card stays hidden until a response arrives, so an empty card is never shown.
                adHolder.adContainer.setVisibility(View.GONE);
                ApiInterface api = RetrofitClient.getRetrofit().create(ApiInterface.class);
                // The request argument is stored Base64-encoded. It is decoded here with URL-safe,
                // unwrapped, unpadded flags and passed to NativeAds as a string.
                byte[] decodedBytes = Base64.decode(AppData.nativeads(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                Call<myadsmodel> call = api.NativeAds(new String(decodedBytes));

                // The request runs asynchronously. Every type-2 bind that happens before the first
                // reply finds adsModel null, so each of those binds starts its own request.
                call.enqueue(new Callback<myadsmodel>() {
                    @Override
                    public void onResponse(Call<myadsmodel> call, Response<myadsmodel> response) {
                        // A null body, for example from an unsuccessful response, leaves the card
                        // hidden.
                        if (response.body() != null) {
                            adHolder.adContainer.setVisibility(View.VISIBLE);
                            // Caching the body here lets later binds take the synchronous branch
                            // above.
                            adsModel = response.body();
                            adHolder.adTitle.setText(adsModel.adtitle);
                            adHolder.adDesc.setText(adsModel.addes);
                            adHolder.adButton.setText(adsModel.adstype);
                            try {
                                Glide.with(context)
                                        .load(adsModel.adsicon)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(adHolder.adIcon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            adHolder.adContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The link is parsed at tap time, so the field's value at that
                                    // moment is the one opened.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adsModel.adsurl));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            adHolder.adContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<myadsmodel> call, Throwable t) {
                        // On a network or parsing failure the card is hidden and adsModel stays
                        // null, so the next type-2 bind tries again.
                        t.printStackTrace();
                        adHolder.adContainer.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each of the types 0, 1 and 2 has its own layout and holder class.
        if (viewType == 0) {
            View view = ViewInflater.inflate(parent, R.layout.adapter_video, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == 1) {
            View view = ViewInflater.inflate(parent, R.layout.native_placeholder, parent, false);
            return new VideoPlaceholderViewHolder(view);
        } else if (viewType == 2) {
            View view = ViewInflater.inflate(parent, R.layout.adapter_myads, parent, false);
            return new AdViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Formats with the default locale, so the decimal mark follows device settings. Values under
     * 1000, including zero and negatives, are returned as plain digits.
     */
    @SuppressLint("DefaultLocale")
    public static String formatCount(int count) {
        if (count < 1000) return "" + count;
        // The floor of log base 1000 picks the suffix index. For 45,300 that is 1, giving 45.3 and
        // 'k', so "45.3 k". For 3,200,000,000 it is 3, giving "3.2 G".
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f %c", count / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
    }

    // ViewHolders
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView downloadCount;
        public FrameLayout clickArea;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumb);
            downloadCount = itemView.findViewById(R.id.download);
            clickArea = itemView.findViewById(R.id.Video_Click);
        }
    }

    /**
     * Holds the views of one ad card. adContainer is both the part shown or hidden and the tap
     * target.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView adTitle, adDesc, adButton;
        public RelativeLayout adContainer;
        public ImageView adIcon;

        public AdViewHolder(View itemView) {
            super(itemView);
            adTitle = itemView.findViewById(R.id.adtitle);
            adDesc = itemView.findViewById(R.id.addes);
            adButton = itemView.findViewById(R.id.btn_install);
            RelativeLayout btnBg = itemView.findViewById(R.id.btnbg);
            adIcon = itemView.findViewById(R.id.adicon);
            adContainer = itemView.findViewById(R.id.ads_Click);
        }
    }

    /**
     * Inner, so it can use the adapter's context. Each created holder loads one native ad into
     * native_plain, and recycling reuses it without reloading.
     */
    public class VideoPlaceholderViewHolder extends RecyclerView.ViewHolder {

        public VideoPlaceholderViewHolder(View itemView) {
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
}
