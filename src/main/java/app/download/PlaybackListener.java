package app.download;

/**
 * Told by ViewPagerLayoutManager when a page leaves the screen (and whether the scroll went
 * forward), when a swipe settles on a page (and whether it is the last) and when the first page is
 * attached.
 */
public interface PlaybackListener {
    void onPageRelease(boolean forward, int position);
    void onPageSelected(int position, boolean isLast);
    void onInitComplete();
}
