/*
 * Handles the response to a load-more request from PopularVideoFragment: on success it stores the
 * next page token in the fragment's static pageToken, appends the returned items with ad
 * placeholders to the fragment's list, refreshes the adapter and hides the bottom progress bar.
 */
package app.popular;

import android.view.View;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.model.VideoSuccess;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPageCallback2 implements Callback<VideoSuccess>  {
    public final PopularVideoFragment fragment;

    public VideoPageCallback2(PopularVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<VideoSuccess> call, Response<VideoSuccess> response) {
        if (response.body() != null) {
            try {
                VideoSuccess videoSuccess = response.body();

                if ("true".equalsIgnoreCase(videoSuccess.success)) {

                    if (videoSuccess.nextPageToken != null) {
                        PopularVideoFragment.pageToken = videoSuccess.nextPageToken;
                    } else {
                        // "0" makes the fragment's onLoadMore stop asking for pages.
                        PopularVideoFragment.pageToken = "0";
                    }

                    // New items go after the ones already shown, with no header added.
                    AppData.insertAdPlaceholders(videoSuccess.items, fragment.videos);

                    fragment.adapter.notifyDataSetChanged();

                    fragment.progressBar.setVisibility(View.GONE);

                } else {

                    fragment.progressBar.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<VideoSuccess> call, Throwable t) {
        fragment.progressBar.setVisibility(View.GONE);
        // Clearing the listener's loading flag lets a later scroll send the request for the same
        // page token again.
        fragment.endlessScrollListener.loading = false;
    }
}
