/*
 * A RecyclerView scroll listener that keeps three counters across calls. On every scroll it reads
 * the item count and the last visible position, starts over when the count drops, clears loading
 * when the count rises, and then fires onLoadMore when the end is near. The subclass makes the
 * request in onLoadMore, and it is the first onScrolled after the adapter grows that ends the
 * loading state.
 */
package listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore once each time the list is scrolled to within visibleThreshold items of its
 * end. A list that shrinks (a reload) starts the page count over.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public int visibleThreshold = 5;
    public int currentPage = 0;
    public int previousTotalItemCount = 0;
    /**
     * True from a request until the list grows, or until the request's failure path sets it back
     * so that the next scroll asks again; the first page is loaded by the caller.
     */
    public boolean loading = true;
    /**
     * Held as the common base type; onScrolled casts it back, so it must be one of the two
     * constructor types or a subclass of them.
     */
    public final RecyclerView.LayoutManager layoutManager;

    // Linear and grid layouts, and the players' ViewPagerLayoutManager.
    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public EndlessScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // The last visible item is the largest last position among the spans.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
            }
        } else {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // A smaller count than last time means a reload: 43 rows shrinking to 23 set
        // previousTotalItemCount to 23, so the next growth is measured from there.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            // An emptied list waits in loading until its first page arrives, so no page is asked
            // for in the meantime.
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // With 23 rows and a threshold of 5, the request fires once the last visible position
        // reaches 19; setting loading straight after keeps the following scroll events from firing
        // again.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }
}
