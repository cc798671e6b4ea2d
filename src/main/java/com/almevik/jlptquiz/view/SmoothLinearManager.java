/*
 * Replaces LinearLayoutManager's smooth scroll with a scroller that puts the target row at the
 * start of the list and moves at a fixed time per inch, scaled to the screen's density.
 */
package com.almevik.jlptquiz.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Vertical list whose smoothScrollToPosition glides the target row to the top of the list at an
 * even, slower speed.
 */
public class SmoothLinearManager extends LinearLayoutManager {

    /**
     * Milliseconds to scroll one inch.
     */
    private static final float MILLISECONDS_PER_INCH = 100f;

    private final Context mContext;

    public SmoothLinearManager(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(mContext) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START lines the target row's top up with the list's top, rather than
                // scrolling only until the row is visible.
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The speed is milliseconds per pixel: at 320 dpi, 100 / 320 gives about 0.31 ms
                // per pixel, the same physical speed on any density.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
