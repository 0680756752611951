/*
 * One page of video results, with its next-page token and success value.
 */
package com.melvalia.comedy.video.model;

import java.util.ArrayList;

public class VideoSuccess {
    public String nextPageToken;
    public String success;
    public ArrayList<VideoFiledName> items;
}
