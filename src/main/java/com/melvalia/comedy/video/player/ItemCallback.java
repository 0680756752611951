package com.melvalia.comedy.video.player;

import app.download.VideoListAdapter;

/**
 * Hands the activity to the global ad callbacks, which read its position and call updatePlayerAt.
 */
public class ItemCallback implements VideoListAdapter.PlayerHost {
    public final PlayerActivity_video_global activity;

    public ItemCallback(PlayerActivity_video_global activity) {
        this.activity = activity;
    }


}
