package downloader;

import errors.DownloadError;

/**
 * Stand-in for the file downloader library: told on the main thread how a download ended.
 */
public interface OnDownloadListener {
    void onComplete();

    void onError(DownloadError error);
}
