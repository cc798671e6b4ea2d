/*
 * Connects a LoginActivity's layout to its code. bind looks up seven views by id and stores them
 * in the activity's fields, then finds seven buttons and attaches a debounced click listener to
 * each that calls the matching activity method. Each button is also kept on the returned
 * InnerUnbinder, which later clears the seven fields and detaches the seven listeners. That
 * unbinder can be used once; a second unbind throws.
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

/**
 * Generic over T so the same binder serves LoginActivity and its subclasses; it assigns the view
 * fields directly, so they must stay reachable from this package.
 */
public class LoginActivity$$ViewBinder<T extends com.almevik.jlptquiz.activity.LoginActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so that each button view can be stored on it as soon as
        // its listener is attached.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // Each view is found and then cast; the quoted description names the field or method in
        // the error raised when the id is absent or the view has the wrong type.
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
        view = finder.findRequiredView(source, R.id.login_edit_username, "field 'mEditUsername'");
        target.mEditUsername = finder.castView(view, R.id.login_edit_username, "field 'mEditUsername'");
        view = finder.findRequiredView(source, R.id.login_edit_password, "field 'mEditPassword'");
        target.mEditPassword = finder.castView(view, R.id.login_edit_password, "field 'mEditPassword'");
        // From here on each click view is kept only on the unbinder, not on the target, so that
        // unbind can still reach it to remove its listener.
        view = finder.findRequiredView(source, R.id.register_btn_term, "method 'goToTerm'");
        unbinder.btnTerm = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap runs
        // goToTerm only once; the same holds for the six buttons below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goToTerm();
            }
        });
        view = finder.findRequiredView(source, R.id.login_btn_login_facebook, "method 'loginWithFacebook'");
        unbinder.btnLoginFacebook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.loginWithFacebook();
            }
        });
        view = finder.findRequiredView(source, R.id.login_btn_login_google, "method 'signIn'");
        unbinder.btnLoginGoogle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.signIn();
            }
        });
        view = finder.findRequiredView(source, R.id.login_btn_login, "method 'loginInNormal'");
        unbinder.btnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.loginInNormal();
            }
        });
        view = finder.findRequiredView(source, R.id.login_btn_register, "method 'goToRegister'");
        unbinder.btnRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goToRegister();
            }
        });
        view = finder.findRequiredView(source, R.id.login_btn_close, "method 'goBack'");
        unbinder.btnClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goBack();
            }
        });
        view = finder.findRequiredView(source, R.id.login_btn_forgot, "method 'onForgotPassword'");
        unbinder.btnForgot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onForgotPassword();
            }
        });

        // The returned unbinder is the only handle on the button views; the caller keeps it to
        // undo these bindings.
        return unbinder;
    }

    /**
     * Overridable factory, so a binder for a subclass can return an InnerUnbinder subclass that
     * clears extra bindings.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target until unbind, plus the seven click views whose listeners must be removed.
     */
    protected static class InnerUnbinder<T extends com.almevik.jlptquiz.activity.LoginActivity>
            implements Unbinder {
        private T target;

        View btnTerm;
        View btnLoginFacebook;
        View btnLoginGoogle;
        View btnLogin;
        View btnRegister;
        View btnClose;
        View btnForgot;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target doubles as the bound flag: it is non-null from construction until the first
            // unbind, so a second call throws here instead of touching the views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Protected hook that a subclass unbinder can extend. It nulls the seven view fields on
         * the target, then clears each button's listener, which drops the anonymous listeners'
         * reference to the target.
         */
        protected void unbind(T target) {
            target.mTopLayout = null;
            target.mViewPager = null;
            target.mHorizontalScrollView = null;
            target.mImageBackground = null;
            target.mCircleIndicator = null;
            target.mEditUsername = null;
            target.mEditPassword = null;

            btnTerm.setOnClickListener(null);
            btnLoginFacebook.setOnClickListener(null);
            btnLoginGoogle.setOnClickListener(null);
            btnLogin.setOnClickListener(null);
            btnRegister.setOnClickListener(null);
            btnClose.setOnClickListener(null);
            btnForgot.setOnClickListener(null);
        }
    }
}
