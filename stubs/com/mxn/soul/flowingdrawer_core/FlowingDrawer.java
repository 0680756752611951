package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Stand-in for the flowing drawer library: a plain DrawerLayout without the flowing animation.
 * The menu is the child laid out with layout_gravity="start"; the first child is the content.
 */
public class FlowingDrawer extends DrawerLayout {

    public FlowingDrawer(Context context) {
        super(context);
    }

    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 0 keeps the user from swiping the menu open; any other mode lets the edge swipe open it.
     * The app can still open it with openMenu.
     */
    public void setTouchMode(int mode) {
        setDrawerLockMode(mode == 0 ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED);
    }

    /**
     * Opens the menu at the start edge. A tap on the shaded content or a swipe closes it.
     */
    public void openMenu(boolean animate) {
        openDrawer(GravityCompat.START, animate);
    }

    public void closeMenu(boolean animate) {
        closeDrawer(GravityCompat.START, animate);
    }
}
