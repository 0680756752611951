/*
 * Carries the owning PlayerActivity_video_india for VideoAdapter; the India ad callbacks read its
 * position and call its updatePlayerAt.
 */
package com.melvalia.comedy.video.player;

import adapter.VideoAdapter;

public class IndiaPageListener implements VideoAdapter.ItemListener {

    public final PlayerActivity_video_india activity;

    public IndiaPageListener(PlayerActivity_video_india activity) {
        this.activity = activity;
    }
}
