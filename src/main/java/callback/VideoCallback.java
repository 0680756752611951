package callback;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.home.MainActivity;
import com.melvalia.comedy.video.model.VideoSuccess;
import com.melvalia.comedy.video.player.PlayerActivity_video_india;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the next page for the India player. Items are appended to MainActivity.videoList, the
 * list the player's adapter shows, with ad rows placed as in the grids.
 */
public class VideoCallback implements Callback<VideoSuccess> {
    public final PlayerActivity_video_india activity;

    public VideoCallback(PlayerActivity_video_india activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<VideoSuccess> call, Response<VideoSuccess> response) {
        if (response.body() != null) {
            try {
                VideoSuccess videos = response.body();
                if ("true".equalsIgnoreCase(videos.success)) {
                    // "0" marks the last page, and onLoadMore stops requesting once it sees it.
                    if (videos.nextPageToken != null) {
                        PlayerActivity_video_india.tokenNextPage = videos.nextPageToken;
                    } else {
                        PlayerActivity_video_india.tokenNextPage = "0";
                    }
                    AppData.insertAdPlaceholders(videos.items, MainActivity.videoList);
                    activity.adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<VideoSuccess> call, Throwable t) {
        // The token is unchanged, so the next scroll asks for the same page again.
        t.printStackTrace();
    }
}
