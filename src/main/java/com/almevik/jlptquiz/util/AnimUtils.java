package com.almevik.jlptquiz.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * Opens and closes a panel by animating its height.
 */
public class AnimUtils {

    public static void expand(Context context, View view) {
        expand(context, view, null);
    }

    /**
     * Shows the view and grows it from no height to its layout height, or to its wrapped height
     * when the layout does not fix one.
     */
    public static void expand(Context context, final View view, Animation.AnimationListener listener) {
        final int layoutHeight = view.getLayoutParams().height;
        int parentWidth = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
        view.measure(parentWidth > 0 ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = layoutHeight > 0 ? layoutHeight : view.getMeasuredHeight();

        // Starts at 1 px, because some versions skip the animation of a view with height 0.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1
                        ? layoutHeight
                        : Math.max(1, (int) (targetHeight * interpolatedTime));
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        start(context, view, animation, listener);
    }

    /**
     * Shrinks the view to no height, then hides it and gives it back its layout height, so a
     * later expand starts from a clean state.
     */
    public static void collapse(Context context, final View view, Animation.AnimationListener listener) {
        final int initialHeight = view.getMeasuredHeight();
        final int layoutHeight = view.getLayoutParams().height;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = layoutHeight;
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        start(context, view, animation, listener);
    }

    /**
     * Plays the animation resource animRes on the view; the listener decides what is hidden at
     * the end.
     */
    public static void collapse(Context context, View view, int animRes, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.startAnimation(animation);
    }

    private static void start(Context context, View view, Animation animation, Animation.AnimationListener listener) {
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.startAnimation(animation);
    }
}
