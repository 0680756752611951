/*
 * Handles the response to a page that the fragment's endless-scroll listener requested, in the
 * same way as the first-page handling in VideoListFragment.reloadVideos, but it appends to the
 * list and hides the bottom progress bar rather than the swipe spinner. A good response moves the
 * shared static pageToken on, or to "0" at the end, and refreshes the adapter.
 */
package app.popular;

import android.view.View;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.model.VideoSuccess;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPageCallback3 implements Callback<VideoSuccess> {


    public final VideoListFragment fragment;

    public VideoPageCallback3(VideoListFragment  fragment){
        this.fragment=fragment;
    }

    @Override
    public void onResponse(Call<VideoSuccess> call, Response<VideoSuccess> response) {
        if (response.body() != null) {
            try {
                VideoSuccess videoSuccess = response.body();
                if ("true".equalsIgnoreCase(videoSuccess.success)) {
                    if (videoSuccess.nextPageToken != null) {
                        VideoListFragment.pageToken = videoSuccess.nextPageToken;
                    }else{
                        VideoListFragment.pageToken = "0";
                    }
                    AppData.insertAdPlaceholders(videoSuccess.items, fragment.videos);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.bottomProgress.setVisibility(View.GONE);
                }else{
                    fragment.bottomProgress.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            fragment.bottomProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<VideoSuccess> call, Throwable t) {
        fragment.bottomProgress.setVisibility(View.GONE);
        // On a network failure the scroll listener's loading flag is cleared here; onResponse
        // leaves it unchanged.
        fragment.endlessScrollListener.loading = false;
    }
}
