/*
 * Orders pager children by their distance from the pager's visible centre (width / 2 plus
 * scrollX), farthest first, because compare returns distance2 − distance1. A sort with it puts the
 * most centred view last.
 */
package com.almevik.jlptquiz.view;

import android.view.View;

import java.util.Comparator;

public class ViewComparator implements Comparator<View> {
    private VelocityViewPager mViewPager;

    public ViewComparator(VelocityViewPager velocityViewPager) {
        this.mViewPager = velocityViewPager;
    }

    @Override
    public int compare(View view1, View view2) {
        final int x = mViewPager.getWidth() / 2 + mViewPager.getScrollX();
        float x1 = view1.getX();
        float x2 = view2.getX();
        int distance1 = Math.abs(x - (int) (x1 + view1.getWidth() * .5f));
        int distance2 = Math.abs(x - (int) (x2 + view2.getWidth() * .5f));

        return distance2 - distance1;
    }
}
