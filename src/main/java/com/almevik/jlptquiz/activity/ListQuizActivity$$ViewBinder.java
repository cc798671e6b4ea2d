/*
 * Binds the views of the ListQuizActivity layout to the activity's fields and connects its
 * clickable views to its handler methods, using ButterKnife's Finder and Unbinder types. bind
 * looks up each view by id, casts it to the field's type and stores it on the target. Any view
 * that gets a click listener is also recorded on an InnerUnbinder, so that unbind can later detach
 * those listeners and null the target's fields. An InnerUnbinder can be unbound once; a second
 * call throws.
 */
package com.almevik.jlptquiz.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.view.JlptTextView;
import com.almevik.jlptquiz.view.VelocityViewPager;

import eightbitlab.com.blurview.BlurView;

/**
 * The type bound T must be ListQuizActivity or a subclass, because bind writes straight into its
 * package-visible fields and calls its onBack, onShowAllLevel and selectedLevel methods.
 */
public class ListQuizActivity$$ViewBinder<T extends com.almevik.jlptquiz.activity.ListQuizActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that each click-bound view can be stored on it
    // as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView insists the id is present in source; the description string names the
    // field, and for click views also the method, so a missing view can be reported by name.
    view = finder.findRequiredView(source, R.id.root_view, "field 'mMainLayout'");
    target.mMainLayout = (CoordinatorLayout) finder.castView(view, R.id.root_view, "field 'mMainLayout'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (VelocityViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.view_level, "field 'mViewLevel'");
    target.mViewLevel = (LinearLayout) finder.castView(view, R.id.view_level, "field 'mViewLevel'");
    view = finder.findRequiredView(source, R.id.layout_level_chooser, "field 'mLevelChooser'");
    // mLevelChooser, and mActionBar below, are declared as plain View, so the found view is
    // assigned without a castView check.
    target.mLevelChooser = view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = (JlptTextView) finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    target.mActionBar = view;
    // The same view fills the mBtnLeft field and is the click source for onBack, so it is kept on
    // the unbinder for listener removal as well.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onBack'");
    target.mBtnLeft = (ImageView) finder.castView(view, R.id.btn_left, "field 'mBtnLeft'");
    unbinder.btnLeftView = view;
    // DebouncingOnClickListener filters rapid repeat taps before it calls doClick, which forwards
    // the click to the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onShowAllLevel'");
    target.mBtnRight = (ImageView) finder.castView(view, R.id.btn_right, "field 'mBtnRight'");
    unbinder.btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowAllLevel();
      }
    });
    view = finder.findRequiredView(source, R.id.blur_view, "field 'blurView'");
    target.blurView = (BlurView) finder.castView(view, R.id.blur_view, "field 'blurView'");
    // The five level buttons have no field of their own; they are kept only on the unbinder. Each
    // forwards its own view to selectedLevel, which switches on that view's id.
    view = finder.findRequiredView(source, R.id.level_n1_test, "method 'selectedLevel'");
    unbinder.levelN1TestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedLevel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.level_n2_test, "method 'selectedLevel'");
    unbinder.levelN2TestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedLevel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.level_n3_test, "method 'selectedLevel'");
    unbinder.levelN3TestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedLevel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.level_n4_test, "method 'selectedLevel'");
    unbinder.levelN4TestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedLevel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.level_n5_test, "method 'selectedLevel'");
    unbinder.levelN5TestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedLevel(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and every view that was given a click listener. Both are needed to undo bind:
   * the target's fields are nulled and the listeners are detached.
   */
  protected static class InnerUnbinder<T extends com.almevik.jlptquiz.activity.ListQuizActivity> implements Unbinder {
    private T target;

    View btnLeftView;

    View btnRightView;

    View levelN1TestView;

    View levelN2TestView;

    View levelN3TestView;

    View levelN4TestView;

    View levelN5TestView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that were already cleared. It is nulled only after the
      // per-field cleanup has run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field and removes each click listener set in bind. The level button views
     * have no target field, so for them only the listener is cleared.
     */
    protected void unbind(T target) {
      target.mMainLayout = null;
      target.mSwipeRefreshLayout = null;
      target.mViewPager = null;
      target.mViewLevel = null;
      target.mLevelChooser = null;
      target.mProgressBar = null;
      target.mIcon = null;
      target.mTitle = null;
      target.mActionBar = null;
      btnLeftView.setOnClickListener(null);
      target.mBtnLeft = null;
      btnRightView.setOnClickListener(null);
      target.mBtnRight = null;
      target.blurView = null;
      levelN1TestView.setOnClickListener(null);
      levelN2TestView.setOnClickListener(null);
      levelN3TestView.setOnClickListener(null);
      levelN4TestView.setOnClickListener(null);
      levelN5TestView.setOnClickListener(null);
    }
  }
}
