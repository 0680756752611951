package com.melvalia.comedy.video.all_adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u_2;

import app.download.PlaybackListener;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    public PlaybackListener onPageChangeListener;
    public final RecyclerView.OnChildAttachStateChangeListener scrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void b(View view) {
            if (onPageChangeListener != null) {
                // Only when a single child is laid out.
                if (x() == 1) {
                    onPageChangeListener.onFinished();
                }
            }
        }

        @Override
        public void a(View view) {
            // A dx of zero counts as forward, so onProgress gets true unless the last scroll moved
            // backwards.
            if (scrollDelta >= 0) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onProgress(true, Q(view));
                }
            } else {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onProgress(false, Q(view));
                }
            }
        }
    };
    /**
     * Latest dx from either scroll method; read when a child attaches to report direction.
     */
    public int scrollDelta;
    public u_2 snapHelper = new u_2();

    public ViewPagerLayoutManager(Context context, int orientation) {
        // The context is unused and reverseLayout is always false.
        super(orientation, false);
    }

    @Override
    public void a0(RecyclerView view) {
        snapHelper.a(view);
        view.h(scrollListener);
    }

    @Override
    public void l0(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.l0(recycler, state);
    }

    @Override
    public void p0(int state) {
        // Reports only when scrolling comes to rest, and only for the view picked by snapHelper.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View view = snapHelper.c(this);
            if (view != null) {
                int position = Q(view);
                if (onPageChangeListener != null) {
                    if (x() == 1) {
                        // The second argument is true when position equals I() - 1.
                        onPageChangeListener.onStateChanged(position, position == I() - 1);
                    }
                }
            }
        }
    }

    @Override
    public int z0(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before scrolling so an attach during this pass sees the current direction.
        scrollDelta = dx;
        // When p is 0 nothing is consumed, though scrollDelta is still updated.
        return p == 0 ? 0 : l1(dx, recycler, state);
    }

    @Override
    public int x0(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        return super.x0(dx, recycler, state);
    }

}
