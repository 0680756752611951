package com.melvalia.comedy.video.player;

import app.download.VideoListAdapter;

/**
 * It adds no methods, so PlayerHost has no abstract methods to implement.
 */
public class ItemCallback implements VideoListAdapter.PlayerHost {
    public final PlayerActivity_video_global activity;

    public ItemCallback(PlayerActivity_video_global activity) {
        this.activity = activity;
    }


}
