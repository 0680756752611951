/*
 * Checks that ViewPagerLayoutManager reports the page a vertical swipe settles on. A RecyclerView
 * with three full-size pages is laid out in a plain activity, and synthetic touch events drag it
 * up by 300 pixels. The fake clock then runs so the fling and snap can finish. The listener
 * records every onPageSelected call, and the last one must be page 1.
 */
package com.melvalia.comedy.video.all_adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.download.PlaybackListener;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerLayoutManagerTest {

    @Test
    public void reportsThePageASwipeSettlesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(activity, RecyclerView.VERTICAL);
        List<Integer> pages = new ArrayList<>();
        // Only selections are recorded; release and init callbacks are ignored.
        layoutManager.onPageChangeListener = new PlaybackListener() {
            @Override
            public void onPageRelease(boolean forward, int page) {
            }

            @Override
            public void onPageSelected(int page, boolean isLastPage) {
                pages.add(page);
            }

            @Override
            public void onInitComplete() {
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                // MATCH_PARENT makes each page as tall as the list, so one page fills the view and
                // a snap moves by whole pages.
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(recyclerView);
        // Runs the first layout, so page 0 is attached before any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();

        // A swipe up over most of the first page, as a finger would make it.
        long start = SystemClock.uptimeMillis();
        // Down at y = 400, with downTime and eventTime both at start.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each 30 px higher: y goes 370, 340, ... 100, a 300 px drag in
            // 100 ms, enough speed for a fling.
            recyclerView.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, 100, 400 - i * 30, 0));
        }
        // Up at y = 100, the last move's position, 10 ms later.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, 100, 100, 0));
        // Two seconds of fake time let the scroller and snap finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Only the last entry is checked, since earlier callbacks during the gesture may report
        // page 0.
        assertEquals(Integer.valueOf(1), pages.get(pages.size() - 1));
    }
}
