package downloader;

/**
 * Stand-in for the file downloader library: told on the main thread when a download starts.
 */
public interface OnStartListener {
    void onStart();
}
