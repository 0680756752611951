package downloader;

/**
 * Stand-in for the file downloader library: the pause listener a request holds. This stand-in
 * has no pause, so it is never called.
 */
public interface OnPauseListener {
    void onPause();
}
