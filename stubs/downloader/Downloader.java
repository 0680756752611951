package downloader;

import android.content.Context;

import okhttp3.OkHttpClient;

import storage.CacheDatabase;

/**
 * Stand-in for the file downloader library: set up once from Application. Requests share one
 * OkHttp client.
 */
public class Downloader {
    public static DownloaderConfig config;
    public static final OkHttpClient client = new OkHttpClient();

    public static void initialize(Context context, DownloaderConfig downloaderConfig) {
        config = downloaderConfig;
        // Without the database no rows are kept, and CacheDatabase.instance stays null.
        if (config.databaseEnabled && CacheDatabase.instance == null) {
            CacheDatabase.instance = new CacheDatabase();
        }
    }
}
