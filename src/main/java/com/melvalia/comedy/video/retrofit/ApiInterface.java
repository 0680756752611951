package com.melvalia.comedy.video.retrofit;

import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.model.VideoSuccess;
import com.melvalia.comedy.video.model.customadsmodel;
import com.melvalia.comedy.video.model.myadsmodel;
import com.melvalia.comedy.video.model.nativemyadsmodel;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The API server's endpoints. The first argument is always the endpoint path, resolved against the
 * client's base URL; the maps go as a form body.
 */
public interface ApiInterface {

    // Ad settings and the custom ads.
    @GET
    Call<customadsmodel> Customads(@Url String url);

    // The dialogue shown on the home screen.
    @GET
    Call<nativemyadsmodel> MyDialogue(@Url String url);

    // The house ad of the grids.
    @GET
    Call<myadsmodel> NativeAds(@Url String url);

    // One page of videos: type, page and seed.
    @FormUrlEncoded
    @POST
    Call<VideoSuccess> VideoGet(@Url String url, @FieldMap HashMap<String, String> params);

    // Counts a download: id. The answer carries the video's id and its new count.
    @FormUrlEncoded
    @POST
    Call<VideoFiledName> DownloadCount(@Url String url, @FieldMap HashMap<String, String> params);
}
