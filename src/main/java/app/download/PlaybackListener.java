package app.download;

/**
 * Told by ViewPagerLayoutManager when a page leaves the screen (and whether the scroll went
 * forward), when a swipe settles on a page (and whether it is the last) and when the first page is
 * attached.
 */
public interface PlaybackListener {
    void onProgress(boolean forward, int position);
    void onStateChanged(int position, boolean isLast);
    void onFinished();
}
