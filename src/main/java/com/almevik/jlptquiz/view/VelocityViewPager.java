package com.almevik.jlptquiz.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * ViewPager whose pages can be drawn in an order given by a comparator, so that overlapping
 * cards stack with the current one on top.
 */
public class VelocityViewPager extends ViewPager {

    private Comparator<View> mDrawOrderComparator;
    private final List<View> mDrawOrder = new ArrayList<>();

    public VelocityViewPager(Context context) {
        super(context);
    }

    public VelocityViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children are drawn in ascending comparator order, so the last one ends up on top. null
     * gives the order back to ViewPager.
     */
    public void setDrawOrderComparator(Comparator<View> comparator) {
        mDrawOrderComparator = comparator;
        setChildrenDrawingOrderEnabled(true);
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (mDrawOrderComparator == null) {
            return super.getChildDrawingOrder(childCount, i);
        }
        // The order is worked out once per drawing pass, when the first child is asked for.
        if (i == 0 || mDrawOrder.size() != childCount) {
            mDrawOrder.clear();
            for (int index = 0; index < childCount; index++) {
                mDrawOrder.add(getChildAt(index));
            }
            Collections.sort(mDrawOrder, mDrawOrderComparator);
        }
        return indexOfChild(mDrawOrder.get(i));
    }
}
