package downloader;

/**
 * Stand-in for the file downloader library: told on the main thread how far a download has got.
 */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
