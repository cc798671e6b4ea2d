/*
 * Binds a ResultAlert to its layout. bind finds each required view in source by id, casts it into
 * one of eight target fields, and hooks the OK button to dimissDialog through a debounced
 * listener. The returned InnerUnbinder keeps the OK button so unbind can clear its listener and
 * null the eight fields. Unbinding works once; the target reference is then cleared and a repeat
 * call throws.
 */
package com.almevik.jlptquiz.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ResultAlert$$ViewBinder<T extends ResultAlert> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder exists before the lookups so the OK button can be stored on it once found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required: a layout missing one of these ids fails binding before any later
    // field is set.
    view = finder.findRequiredView(source, R.id.result_dialog_latest_score, "field 'mTextLatestScore'");
    target.mTextLatestScore = (TextView) finder.castView(view, R.id.result_dialog_latest_score, "field 'mTextLatestScore'");
    view = finder.findRequiredView(source, R.id.result_dialog_max_score, "field 'mTextMaxScore'");
    target.mTextMaxScore = (TextView) finder.castView(view, R.id.result_dialog_max_score, "field 'mTextMaxScore'");
    view = finder.findRequiredView(source, R.id.result_dialog_test_time, "field 'mTextTestTime'");
    target.mTextTestTime = (TextView) finder.castView(view, R.id.result_dialog_test_time, "field 'mTextTestTime'");
    view = finder.findRequiredView(source, R.id.tv_result_detail, "field 'mTextResultDetail'");
    target.mTextResultDetail = (TextView) finder.castView(view, R.id.tv_result_detail, "field 'mTextResultDetail'");
    view = finder.findRequiredView(source, R.id.result_dialog_text_username, "field 'mTextUsername'");
    target.mTextUsername = (TextView) finder.castView(view, R.id.result_dialog_text_username, "field 'mTextUsername'");
    view = finder.findRequiredView(source, R.id.ic_status, "field 'mIconStatus'");
    target.mIconStatus = (ImageView) finder.castView(view, R.id.ic_status, "field 'mIconStatus'");
    view = finder.findRequiredView(source, R.id.result_dialog_image_avatar, "field 'mImageAvatar'");
    // castView checks the found view against the field's type, so the avatar view must be a
    // CircleImageView.
    target.mImageAvatar = (CircleImageView) finder.castView(view, R.id.result_dialog_image_avatar, "field 'mImageAvatar'");
    // The field name mRootLayot must match the name declared in ResultAlert exactly.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayot'");
    target.mRootLayot = (RelativeLayout) finder.castView(view, R.id.root_layout, "field 'mRootLayot'");
    view = finder.findRequiredView(source, R.id.result_dialog_btn_ok, "method 'dimissDialog'");
    unbinder.okButton = view;
    // Debouncing keeps a quick double tap from calling dimissDialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dimissDialog();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ResultAlert> implements Unbinder {
    private T target;

    View okButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTextLatestScore = null;
      target.mTextMaxScore = null;
      target.mTextTestTime = null;
      target.mTextResultDetail = null;
      target.mTextUsername = null;
      target.mIconStatus = null;
      target.mImageAvatar = null;
      target.mRootLayot = null;

      // Clearing the listener releases the anonymous listener's hold on target even if the button
      // view lives on.
      okButton.setOnClickListener(null);
    }
  }
}
