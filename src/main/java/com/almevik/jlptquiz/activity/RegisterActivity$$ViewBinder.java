/*
 * Wires a RegisterActivity's views and click handlers, and later undoes that wiring. bind looks up
 * each required view by resource id in source, casts it and stores it in the activity's fields.
 * For four buttons it installs debouncing click listeners that call the activity's handler
 * methods, and records those button views on the InnerUnbinder it returns. Calling unbind on that
 * unbinder nulls the fields and detaches the listeners; a second call throws. createUnbinder is
 * the hook a subclass binder can override to supply its own unbinder type while reusing bind.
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

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookups so that each button view can be recorded on it as
    // soon as its listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // Each field takes two steps that reuse the one view variable: findRequiredView fetches the
    // view, and castView converts it to the field's declared type, inferred from the assignment.
    // The quoted text names the binding for Finder's error reporting.
    view = finder.findRequiredView(source, R.id.top_layout, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.top_layout, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.circle_indicator, "field 'mCircleIndicator'");
    target.mCircleIndicator = finder.castView(view, R.id.circle_indicator, "field 'mCircleIndicator'");
    view = finder.findRequiredView(source, R.id.horizontal_scrollview, "field 'mHorizontalScrollView'");
    target.mHorizontalScrollView = finder.castView(view, R.id.horizontal_scrollview, "field 'mHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.background, "field 'mImageBackground'");
    target.mImageBackground = finder.castView(view, R.id.background, "field 'mImageBackground'");
    view = finder.findRequiredView(source, R.id.register_edit_email, "field 'mEditEmail'");
    target.mEditEmail = finder.castView(view, R.id.register_edit_email, "field 'mEditEmail'");
    view = finder.findRequiredView(source, R.id.register_edit_password, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.register_edit_password, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.register_edit_confirm_password, "field 'mEditConfirmPassword'");
    target.mEditConfirmPassword = finder.castView(view, R.id.register_edit_confirm_password, "field 'mEditConfirmPassword'");
    view = finder.findRequiredView(source, R.id.register_edit_first_name, "field 'mEditFirstname'");
    target.mEditFirstname = finder.castView(view, R.id.register_edit_first_name, "field 'mEditFirstname'");
    view = finder.findRequiredView(source, R.id.register_edit_last_name, "field 'mEditLastname'");
    target.mEditLastname = finder.castView(view, R.id.register_edit_last_name, "field 'mEditLastname'");
    view = finder.findRequiredView(source, R.id.register_btn_term, "method 'goToTerm'");
    // The activity has no field for this button, so only the unbinder keeps a reference; unbind
    // needs it to clear the listener.
    unbinder.goToTermView = view;
    // A debouncing listener, so a rapid double tap does not call goToTerm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.goToTerm();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'goBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.goBack();
      }
    });
    view = finder.findRequiredView(source, R.id.register_btn_close, "method 'onClose'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClose();
      }
    });
    // The sign-up button is routed to the activity's signIn method.
    view = finder.findRequiredView(source, R.id.register_btn_sign_up, "method 'signIn'");
    unbinder.signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.signIn();
      }
    });
    // The caller keeps this unbinder and releases every binding through its unbind.
    return unbinder;
  }

  /**
   * A subclass binder can override this to return a richer unbinder while still using this bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target only until unbind runs. The four button fields are package-visible so that
   * bind can fill them directly.
   */
  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    private T target;

    View goToTermView;
    View backView;
    View closeView;
    View signUpView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A one-shot operation: target is nulled after the first call, so a second call fails the null
     * check and throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The protected hook that subclasses extend; they call super first and then clear their own
     * additions.
     */
    protected void unbind(T target) {
      target.mTopLayout = null;
      target.mViewPager = null;
      target.mCircleIndicator = null;
      target.mHorizontalScrollView = null;
      target.mImageBackground = null;
      target.mEditEmail = null;
      target.mEditPassword = null;
      target.mEditConfirmPassword = null;
      target.mEditFirstname = null;
      target.mEditLastname = null;

      // This relies on bind having stored all four button views. Removing the listeners drops the
      // anonymous classes that still reference the activity.
      goToTermView.setOnClickListener(null);
      backView.setOnClickListener(null);
      closeView.setOnClickListener(null);
      signUpView.setOnClickListener(null);
    }
  }
}
