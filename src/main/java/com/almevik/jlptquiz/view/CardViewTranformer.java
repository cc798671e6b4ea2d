package com.almevik.jlptquiz.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the cards beside the current one in an overlapping card pager. The pager's negative
 * page margin puts neighbours closer than a page width, so positions are rescaled to card steps:
 * 0 is the centre card and 1 a neighbour.
 */
public class CardViewTranformer implements ViewPager.PageTransformer {

    /**
     * Size of a neighbouring card relative to the centre card.
     */
    private static final float MIN_SCALE = 0.8f;

    private final VelocityViewPager mViewPager;
    private final boolean isScaled;

    /**
     * @param scaled false leaves every card at full size
     */
    public CardViewTranformer(VelocityViewPager viewPager, boolean scaled) {
        mViewPager = viewPager;
        isScaled = scaled;
    }

    @Override
    public void transformPage(View page, float position) {
        int clientWidth = mViewPager.getWidth() - mViewPager.getPaddingLeft() - mViewPager.getPaddingRight();
        int step = clientWidth + mViewPager.getPageMargin();
        float offset = clientWidth > 0 && step > 0 ? position * clientWidth / step : position;
        float distance = Math.min(1f, Math.abs(offset));
        if (isScaled) {
            float scale = 1f - (1f - MIN_SCALE) * distance;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
