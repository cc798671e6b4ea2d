/*
 * Draws one dot per page of an attached ViewPager and fills the dot of the current page.
 * setViewPager stores the pager, reads its current item and registers a page-change listener that
 * updates mCurrentPage and redraws. onMeasure and onDraw both read the page count from the pager's
 * adapter. With no pager or no adapter, the count is 0, so the view measures to its padding plus
 * one dot height and draws nothing.
 */
package com.almevik.jlptquiz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled.
 */
public class CircleIndicator extends View {

    private static final float RADIUS_DP = 4f;
    private static final float GAP_DP = 8f;

    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot size and spacing are set in dp and turned into pixels once here; at density 2 the
        // radius is 8 px and the gap 16 px.
        float density = getResources().getDisplayMetrics().density;
        mRadius = RADIUS_DP * density;
        mGap = GAP_DP * density;
        mSelectedPaint.setColor(Color.WHITE);
        mNormalPaint.setColor(Color.WHITE);
        // Both paints are white, so the unselected dots differ from the selected one only by this
        // partial alpha.
        mNormalPaint.setAlpha(110);
    }

    /**
     * Follows the pager's adapter and page changes. Listeners the pager already has keep
     * working.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mCurrentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the selected page is tracked; the dot does not follow the scroll offset
                // while a swipe is in progress.
                mCurrentPage = position;
                invalidate();
            }
        });
        // A new pager can change the page count and so the measured width, which is why a layout
        // is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The width is count diameters plus count - 1 gaps; at density 1 with five pages that is 5
        // * 8 + 4 * 8 = 72 px plus padding. Math.max keeps zero pages from giving a negative gap
        // term.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mGap);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The row is centred in the view.
        float rowWidth = count * 2 * mRadius + (count - 1) * mGap;
        // x starts at the centre of the first dot: half the width left over around the row, then
        // one radius in.
        float x = (getWidth() - rowWidth) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, mRadius, i == mCurrentPage ? mSelectedPaint : mNormalPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
