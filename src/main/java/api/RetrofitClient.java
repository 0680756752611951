/*
 * Builds and caches the app's one Retrofit client, reading the base URL from a system property on
 * every call and rebuilding the client when it changed. Retrofit calls the callbacks on the main
 * thread through a main-looper Handler, so callback classes may touch views directly.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. The base URL is the system property api.base.url when it is
 * set, otherwise the API server on loopback; it must end with a slash, since every endpoint path
 * is resolved against it.
 */
public class RetrofitClient {

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /**
     * The cached client and the URL it was built with; both are replaced together.
     */
    public static Retrofit retrofit;
    public static String baseUrl;

    public static Retrofit getClient() {
        String url = System.getProperty("api.base.url", DEFAULT_BASE_URL);
        // Built again when the setting changed since the last call.
        if (retrofit == null || !url.equals(baseUrl)) {
            // Every Retrofit callback is posted to the main looper, so onResponse and onFailure
            // run on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers come back on the main thread, as Retrofit does on a device.
                    .callbackExecutor(handler::post)
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }

    /**
     * Another name for getClient, with the same caching.
     */
    public static Retrofit getRetrofit() {
        return getClient();
    }
}
