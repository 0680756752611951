/*
 * Handles the response to a later-page request made by VideoFragment's EndlessScrollListener. On
 * success it stores the next token in the static VideoFragment.pageToken, with "0" when there is
 * none, and appends the items to the fragment's list through AppData.insertAdPlaceholders. It then
 * refreshes the adapter. bottomProgress is hidden on success, on an unsuccessful flag, on a null
 * body and on failure, and it is left as is when processing throws.
 */
package app.popular;

import android.view.View;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.model.VideoSuccess;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPageCallback implements Callback<VideoSuccess> {
    public final VideoFragment fragment;

    public VideoPageCallback(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<VideoSuccess> call, Throwable t) {
        this.fragment.bottomProgress.setVisibility(View.GONE);
        // Sets the listener's loading flag back to false after a failed request.
        this.fragment.scrollListener.loading = false;
    }

    @Override
    public void onResponse(Call<VideoSuccess> call, Response<VideoSuccess> response) {
        // Check if response body is not null
        if (response.body() != null) {
            try {
                // check the success flag of the response
                VideoSuccess videoSuccess = response.body();
                if ("true".equalsIgnoreCase(videoSuccess.success)) {
                    // Check next page token
                    if (videoSuccess.nextPageToken != null) {
                        // This token is what the next onLoadMore sends; "0" makes it skip the
                        // request.
                        VideoFragment.pageToken = videoSuccess.nextPageToken;
                    } else {
                        VideoFragment.pageToken = "0";
                    }
                    // append the received items
                    AppData.insertAdPlaceholders(videoSuccess.items, fragment.videos);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.bottomProgress.setVisibility(View.GONE);
                } else {
                    fragment.bottomProgress.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // fail to get data
            fragment.bottomProgress.setVisibility(View.GONE);
        }
    }
}
