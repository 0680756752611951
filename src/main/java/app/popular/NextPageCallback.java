/*
 * Handles the reply to a request for a further page of videos on behalf of one VideoListFragment2.
 * On success it stores the next page token in the fragment's static pageToken, adds the items to
 * the fragment's videos list and redraws the adapter; otherwise it hides the bottom loading bar,
 * and a network failure also clears the scroll listener's loading flag.
 */
package app.popular;

import android.view.View;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.model.VideoSuccess;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NextPageCallback implements Callback<VideoSuccess> {

    /**
     * The fragment whose loading bar, scroll listener, video list and adapter this callback
     * updates.
     */
    public final VideoListFragment2 videoFragment;

    public NextPageCallback(VideoListFragment2 videoFragment) {
        this.videoFragment = videoFragment;
    }

    @Override
    public void onFailure(Call<VideoSuccess> call, Throwable t) {
        videoFragment.loadingBar.setVisibility(View.GONE);
        videoFragment.endlessScrollListener.loading = false;
    }

    @Override
    public void onResponse(Call<VideoSuccess> call, Response<VideoSuccess> response) {
        if (response.body() != null) {
            try {
                VideoSuccess videoSuccess = response.body();
                if ("true".equalsIgnoreCase(videoSuccess.success)) {
                    String nextPage = videoSuccess.nextPageToken;
                    if (nextPage != null) {
                        // This static token is what the fragment's endless scroll listener checks
                        // and what the next loadMoreVideos sends as the page parameter; "0" marks
                        // that no further page exists, so onLoadMore stops asking.
                        VideoListFragment2.pageToken = nextPage;
                    } else {
                        VideoListFragment2.pageToken = "0";
                    }

                    // The adapter was built on this same videos list, so notifyDataSetChanged
                    // below is enough to show the new entries.
                    AppData.insertAdPlaceholders(videoSuccess.items, videoFragment.videos);

                    videoFragment.adapter.notifyDataSetChanged();
                    videoFragment.loadingBar.setVisibility(View.GONE);
                }
                else {
                    videoFragment.loadingBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            videoFragment.loadingBar.setVisibility(View.GONE);
        }
    }
}
