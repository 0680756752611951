/*
 * Handles the download-count answer: when the server reports success, the count it returns
 * replaces the download count on the video of the click listener. A null body, a missing success
 * flag or a failed call leave the count as it was.
 */
package app.download;

import com.melvalia.comedy.video.model.VideoFiledName;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to the download-count call: the video takes the count the server now holds. A failed
 * call leaves the count as it was.
 */
public class ApiResponseCallback implements Callback<VideoFiledName> {

    /**
     * Gives access to the click listener and through it the video being counted.
     */
    public final DownloadDoneCallback callback;

    public ApiResponseCallback(DownloadDoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<VideoFiledName> call, Response<VideoFiledName> response) {
        if (response.body() != null) {
            try {
                VideoFiledName counted = response.body();
                // The flag is compared ignoring case, so "TRUE" also counts; any other value
                // leaves the count unchanged.
                if ("true".equalsIgnoreCase(counted.success)) {
                    callback.clickListener.video.download = counted.download;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<VideoFiledName> call, Throwable t) {
        t.printStackTrace();
    }
}
