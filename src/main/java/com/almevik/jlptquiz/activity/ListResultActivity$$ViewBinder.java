/*
 * Looks up each view the activity declares by id in the source, casts it to the field's type and
 * stores it on the activity, then wires the share button to shareOnFacebook through a debouncing
 * click listener. bind returns an unbinder that keeps the target and the share button. Calling its
 * unbind clears every view field and detaches the listener. A second call throws, because the
 * first one drops the target reference.
 */
package com.almevik.jlptquiz.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

import de.hdodenhof.circleimageview.CircleImageView;

import eightbitlab.com.blurview.BlurView;

/**
 * The type bound lets T be a subclass of the activity, and createUnbinder can be overridden to
 * return an InnerUnbinder subclass whose unbind clears extra fields.
 */
public class ListResultActivity$$ViewBinder<T extends ListResultActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // each of these ids must exist in the activity's layout. castView reports the same description
    // when the view has the wrong type.
    view = finder.findRequiredView(source, R.id.result_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.result_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.result_image_avatar, "field 'mImageAvatar'");
    target.mImageAvatar = (CircleImageView) finder.castView(view, R.id.result_image_avatar, "field 'mImageAvatar'");
    view = finder.findRequiredView(source, R.id.icon_status, "field 'mIconStatus'");
    target.mIconStatus = (ImageView) finder.castView(view, R.id.icon_status, "field 'mIconStatus'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) finder.castView(view, R.id.radio_group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.blur_view, "field 'blurView'");
    target.blurView = (BlurView) finder.castView(view, R.id.blur_view, "field 'blurView'");
    view = finder.findRequiredView(source, R.id.result_quiz_title, "field 'mTextQuizTitle'");
    target.mTextQuizTitle = (TextView) finder.castView(view, R.id.result_quiz_title, "field 'mTextQuizTitle'");
    view = finder.findRequiredView(source, R.id.result_score, "field 'mTextScore'");
    target.mTextScore = (TextView) finder.castView(view, R.id.result_score, "field 'mTextScore'");
    view = finder.findRequiredView(source, R.id.tv_result_detail, "field 'mTextResultDetail'");
    target.mTextResultDetail = (TextView) finder.castView(view, R.id.tv_result_detail, "field 'mTextResultDetail'");
    view = finder.findRequiredView(source, R.id.result_max_score, "field 'mTextMaxScore'");
    target.mTextMaxScore = (TextView) finder.castView(view, R.id.result_max_score, "field 'mTextMaxScore'");
    view = finder.findRequiredView(source, R.id.result_test_date, "field 'mTextTestDate'");
    target.mTextTestDate = (TextView) finder.castView(view, R.id.result_test_date, "field 'mTextTestDate'");
    view = finder.findRequiredView(source, R.id.result_btn_share, "method 'shareOnFacebook'");
    // The share button is kept on the unbinder because the activity has no field for it, and
    // unbind needs it to detach the listener.
    unbinder.shareButtonView = view;
    // The debouncing listener ignores repeated clicks that arrive before it re-enables itself, so
    // a quick double tap calls shareOnFacebook once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.shareOnFacebook();
      }
    });
    return unbinder;
  }

  /**
   * Hook for subclasses, called at the start of bind before any field is assigned.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ListResultActivity> implements Unbinder {
    private T target;

    View shareButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is non-null from construction until the first unbind,
      // so a repeated unbind fails instead of silently clearing a reused activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mViewPager = null;
      target.mImageAvatar = null;
      target.mIconStatus = null;
      target.mRadioGroup = null;
      target.blurView = null;
      target.mTextQuizTitle = null;
      target.mTextScore = null;
      target.mTextResultDetail = null;
      target.mTextMaxScore = null;
      target.mTextTestDate = null;

      // bind sets shareButtonView before it returns the unbinder, so for any unbinder produced by
      // bind it is non-null here.
      shareButtonView.setOnClickListener(null);
    }
  }
}
