package com.melvalia.comedy.video.all_adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.download.PlaybackListener;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    public PlaybackListener onPageChangeListener;
    public final RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (onPageChangeListener != null) {
                // Only when a single child is laid out.
                if (getChildCount() == 1) {
                    onPageChangeListener.onInitComplete();
                }
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // A delta of zero counts as forward, so onPageRelease gets true unless the last scroll
            // moved backwards.
            if (scrollDelta >= 0) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageRelease(true, getPosition(view));
                }
            } else {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageRelease(false, getPosition(view));
                }
            }
        }
    };
    /**
     * Latest dy or dx from either scroll method; read when a child detaches to report direction.
     */
    public int scrollDelta;
    public PagerSnapHelper snapHelper = new PagerSnapHelper();

    public ViewPagerLayoutManager(Context context, int orientation) {
        // reverseLayout is always false.
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Reports only when scrolling comes to rest, and only for the view picked by snapHelper.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View view = snapHelper.findSnapView(this);
            if (view != null) {
                int position = getPosition(view);
                if (onPageChangeListener != null) {
                    if (getChildCount() == 1) {
                        // The second argument is true when position equals getItemCount() - 1.
                        onPageChangeListener.onPageSelected(position, position == getItemCount() - 1);
                    }
                }
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before scrolling so a detach during this pass sees the current direction.
        scrollDelta = dy;
        // A horizontal layout consumes nothing, though scrollDelta is still updated.
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

}
