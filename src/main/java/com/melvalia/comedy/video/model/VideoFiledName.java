/*
 * Describes one video: id, title, thumbnail and video URL, and a download count. It also carries
 * the paging fields nextPageToken, success and a nested items list, which mirror VideoSuccess.
 * viewtype is set only through the single-int constructor or setViewtype. The player treats 1 and
 * 2 as special page kinds.
 */
package com.melvalia.comedy.video.model;

import java.util.ArrayList;

public class VideoFiledName {
    public int id, download;
    public String title, video_thumb, video_url;
    public String nextPageToken;
    public String success;
    public ArrayList<VideoFiledName> items;

    public int getDownload() {
        return download;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVid_thumb() {
        return video_thumb;
    }

    public String getVid_url() {
        return video_url;
    }

    private int viewtype;

    public int getViewtype() {
        return viewtype;
    }

    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
    }

    public VideoFiledName(int viewtype) {
        this.viewtype = viewtype;
    }

    /**
     * The parameters put video_url before video_thumb, and viewtype stays 0 with this constructor.
     */
    public VideoFiledName(int id, String title, String video_url, String video_thumb, int download) {
        this.id = id;
        this.title = title;
        this.video_url = video_url;
        this.video_thumb = video_thumb;
        this.download = download;
    }

    public VideoFiledName() {
    }

}
