/*
 * Handles the India player's next page like VideoPageCallback, saving the next-page token on the
 * India player instead of the global one.
 */
package callback;

import com.melvalia.comedy.video.player.PlayerActivity_video_india;

/**
 * Handles the next page for the India player, as VideoPageCallback does for the global one.
 */
public class VideoCallback extends VideoPageCallback {

    public VideoCallback(PlayerActivity_video_india activity) {
        // The adapter and listener are read when the callback is built, so the activity must have
        // created them before.
        super(activity.adapter, activity.endlessScrollListener);
    }

    @Override
    public void setToken(String token) {
        PlayerActivity_video_india.tokenNextPage = token;
    }
}
