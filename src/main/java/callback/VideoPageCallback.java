/*
 * Handles one page of videos for a player. On a successful answer it saves the next-page token on
 * the player, or "0" when there is none. It then appends the items, with ad placeholders, to
 * MainActivity.videoList and refreshes the adapter. On failure it only clears the scroll
 * listener's loading flag so the same page can be requested again. Subclasses override setToken to
 * keep the token on another player; the items still go to MainActivity.videoList.
 */
package callback;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.home.MainActivity;
import com.melvalia.comedy.video.model.VideoSuccess;
import com.melvalia.comedy.video.player.PlayerActivity_video_global;

import listener.EndlessScrollListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the next page for the global player. Items are appended to MainActivity.videoList, the
 * list the player's adapter shows, with ad rows placed as in the grids. VideoCallback does the
 * same for the India player.
 */
public class VideoPageCallback implements Callback<VideoSuccess> {
    public final RecyclerView.Adapter<?> adapter;
    public final EndlessScrollListener scrollListener;

    /**
     * Reads the activity's adapter and scroll listener once, at construction.
     */
    public VideoPageCallback(PlayerActivity_video_global activity) {
        this(activity.adapter, activity.scrollListener);
    }

    public VideoPageCallback(RecyclerView.Adapter<?> adapter, EndlessScrollListener scrollListener) {
        this.adapter = adapter;
        this.scrollListener = scrollListener;
    }

    // The player whose pages these are keeps the token.
    public void setToken(String token) {
        PlayerActivity_video_global.tokenNextPage = token;
    }

    @Override
    public void onResponse(Call<VideoSuccess> call, Response<VideoSuccess> response) {
        // A null body, as with an error status, changes nothing, not even the loading flag.
        if (response.body() != null) {
            try {
                VideoSuccess videos = response.body();
                if ("true".equalsIgnoreCase(videos.success)) {
                    // "0" marks the last page, and onLoadMore stops requesting once it sees it.
                    if (videos.nextPageToken != null) {
                        setToken(videos.nextPageToken);
                    } else {
                        setToken("0");
                    }
                    // The same insertion the grids use, so ad rows land at the same positions in
                    // the player.
                    AppData.insertAdPlaceholders(videos.items, MainActivity.videoList);
                    // Rebinds every page, not only the appended ones.
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<VideoSuccess> call, Throwable t) {
        // The token is unchanged, so the next scroll toward the end asks for the same page again.
        t.printStackTrace();
        // Clearing the flag lets the listener issue the next request.
        scrollListener.loading = false;
    }
}
