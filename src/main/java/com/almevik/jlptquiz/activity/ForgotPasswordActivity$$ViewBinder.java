/*
 * Connects ForgotPasswordActivity's annotated fields and click handlers to views from the layout,
 * and undoes that on unbind. bind looks up each required view and casts it into its field. For the
 * send and close buttons it installs debounced listeners that call onSend and onClose, and keeps
 * those two button views on the unbinder so unbind can remove their listeners.
 */
package com.almevik.jlptquiz.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.view.CircleIndicator;

public class ForgotPasswordActivity$$ViewBinder<T extends ForgotPasswordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Built first so each button view can be stored on it as soon as that view is found.
    InnerUnbinder unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.top_layout, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.top_layout, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.horizontal_scrollview, "field 'mHorizontalScrollView'");
    target.mHorizontalScrollView = finder.castView(view, R.id.horizontal_scrollview, "field 'mHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.background, "field 'mImageBackground'");
    target.mImageBackground = finder.castView(view, R.id.background, "field 'mImageBackground'");
    view = finder.findRequiredView(source, R.id.circle_indicator, "field 'mCircleIndicator'");
    target.mCircleIndicator = finder.castView(view, R.id.circle_indicator, "field 'mCircleIndicator'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'mEtEmail'");
    target.mEtEmail = finder.castView(view, R.id.et_email, "field 'mEtEmail'");
    view = finder.findRequiredView(source, R.id.btn_send, "method 'onSend'");
    unbinder.sendView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSend();
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn_close, "method 'onClose'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClose();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ForgotPasswordActivity> implements Unbinder {
    /**
     * Non-null until unbind runs once, so it also serves as the already-unbound flag.
     */
    private T target;

    View sendView;

    View closeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws instead of running on a null target; target is set to null only
      // after the fields have been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTopLayout = null;
      target.mViewPager = null;
      target.mHorizontalScrollView = null;
      target.mImageBackground = null;
      target.mCircleIndicator = null;
      target.mEtEmail = null;
      // Listeners are cleared through the stored views because no target field holds the buttons.
      sendView.setOnClickListener(null);
      closeView.setOnClickListener(null);
    }
  }
}
