/*
 * Connects TakeTestActivity's view fields to the views found in a layout source. It also routes
 * clicks on three of those views to the activity's takeTest, nextSection and onPlayAnim methods
 * through debouncing listeners. bind looks up each required view through the Finder, casts it into
 * the matching field and returns an InnerUnbinder that remembers the three clickable views.
 * Calling unbind once on that object detaches those listeners and nulls every bound field. A
 * second call throws IllegalStateException.
 */
package com.almevik.jlptquiz.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.view.JlptTextView;

import eightbitlab.com.blurview.BlurView;

/**
 * bind must run before the activity reads any bound field. Each lookup passes a label naming the
 * field, and the method where there is one, that needs the view.
 */
public class TakeTestActivity$$ViewBinder<T extends TakeTestActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded on it as binding goes on, which lets
    // unbind detach exactly those listeners later.
    TakeTestActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_take_test, "field 'mTestButton' and method 'takeTest'");
    target.mTestButton = finder.castView(view, R.id.btn_take_test, "field 'mTestButton'");
    // Only views that get a click listener are remembered; views that only fill a field need
    // nothing undone besides nulling the field.
    unbinder.testButtonView = view;
    // The debouncing listener guards against repeated rapid clicks before handing the click to the
    // activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeTest();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_test_clock, "field 'mClockText'");
    target.mClockText = finder.castView(view, R.id.txt_test_clock, "field 'mClockText'");
    view = finder.findRequiredView(source, R.id.progress_text_clock, "field 'mClockSeekBar'");
    target.mClockSeekBar = finder.castView(view, R.id.progress_text_clock, "field 'mClockSeekBar'");
    view = finder.findRequiredView(source, R.id.tab_test_section, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_test_section, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'nextSection'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    unbinder.nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextSection();
      }
    });
    view = finder.findRequiredView(source, R.id.blur_view, "field 'mBlurView'");
    target.mBlurView = finder.castView(view, R.id.blur_view, "field 'mBlurView'");
    view = finder.findRequiredView(source, R.id.icon_start, "field 'mIconStart' and method 'onPlayAnim'");
    target.mIconStart = finder.castView(view, R.id.icon_start, "field 'mIconStart'");
    unbinder.iconStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayAnim();
      }
    });
    view = finder.findRequiredView(source, R.id.text_count, "field 'mTextCount'");
    target.mTextCount = finder.castView(view, R.id.text_count, "field 'mTextCount'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder type.
   */
  protected TakeTestActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new TakeTestActivity$$ViewBinder.InnerUnbinder(target);
  }

  /**
   * Holds the target until unbind; the three View fields are the only views whose listeners must
   * be removed.
   */
  protected static class InnerUnbinder<T extends TakeTestActivity> implements Unbinder {
    View testButtonView;

    View nextButtonView;

    View iconStartView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, so a second unbind fails fast instead of
      // dereferencing nulled views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Listeners are cleared alongside the fields so the views drop the anonymous listeners that
     * capture the activity.
     */
    protected void unbind(T target) {
      testButtonView.setOnClickListener(null);
      target.mTestButton = null;

      target.mClockText = null;
      target.mClockSeekBar = null;
      target.mTabLayout = null;
      target.mViewPager = null;
      nextButtonView.setOnClickListener(null);
      target.mBtnNext = null;
      target.mBlurView = null;
      iconStartView.setOnClickListener(null);
      target.mIconStart = null;
      target.mTextCount = null;
    }
  }
}
