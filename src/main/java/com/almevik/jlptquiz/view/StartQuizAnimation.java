/*
 * Animates a view's layout size over one second: it grows, eases back, collapses and ends at zero
 * width and height. Sizes are scaled from the layout params read at construction, so the view
 * needs fixed pixel sizes then; special values such as -1 would be scaled too.
 */
package com.almevik.jlptquiz.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

public class StartQuizAnimation extends Animation {
    private View mAnimatedView;
    private int mEndHeight;
    private int mEndWidth;

    public StartQuizAnimation(View view) {
        setDuration(1000);
        mAnimatedView = view;

        mEndHeight = mAnimatedView.getLayoutParams().height;
        mEndWidth = mAnimatedView.getLayoutParams().width;
    }

    @Override
    public void setDuration(long durationMillis) {
        super.setDuration(durationMillis);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        // For a 100 px view, t = 0.2 gives 120 and values just under 0.3 give about 129. At 0.3
        // the second branch gives 1 + 0.7 / 2 = 1.35, or 135, falling toward 120 near 0.6. At 0.6
        // the third branch gives 40, falling to about 10 near 0.9, and from 0.9 the size is 0.
        if (interpolatedTime < 0.3) {
            mAnimatedView.getLayoutParams().height = (int) (mEndHeight * (1 + interpolatedTime));
            mAnimatedView.getLayoutParams().width = (int) (mEndWidth * (1 + interpolatedTime));
            mAnimatedView.requestLayout();
        } else if (interpolatedTime < 0.6) {
            mAnimatedView.getLayoutParams().height = (int) (mEndHeight * (1 + (1 - interpolatedTime) / 2));
            mAnimatedView.getLayoutParams().width = (int) (mEndWidth * (1 + (1 - interpolatedTime) / 2));
            mAnimatedView.requestLayout();
        } else if (interpolatedTime < 0.9) {
            mAnimatedView.getLayoutParams().height = (int) (mEndHeight * (1 - interpolatedTime));
            mAnimatedView.getLayoutParams().width = (int) (mEndWidth * (1 - interpolatedTime));
            mAnimatedView.requestLayout();
        } else {
            // Zeroing the stored sizes keeps any repeat of this animation at 0 in every branch.
            mEndHeight = 0;
            mEndWidth = 0;

            mAnimatedView.getLayoutParams().height = 0;
            mAnimatedView.getLayoutParams().width = 0;
            mAnimatedView.requestLayout();
        }

    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        super.setInterpolator(interpolator);
    }
}
