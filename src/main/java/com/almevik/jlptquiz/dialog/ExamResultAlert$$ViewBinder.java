/*
 * Wires an ExamResultAlert to its layout. bind finds each required view in source by resource id,
 * casts three of them into the target's fields, and attaches debounced click listeners to four
 * buttons that forward to the target's handlers. The returned InnerUnbinder keeps those button
 * views so unbind can detach their listeners and null the target's fields. Unbinding works once; a
 * second call throws.
 */
package com.almevik.jlptquiz.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

public class ExamResultAlert$$ViewBinder<T extends ExamResultAlert> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each button view found below can be recorded on it for
    // later listener removal.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the field or method this view serves, and the library uses it
    // in the error it raises when the id is missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.view_result_detail, "field 'mResultView'");
    target.mResultView = (LinearLayout) finder.castView(view, R.id.view_result_detail, "field 'mResultView'");
    view = finder.findRequiredView(source, R.id.txt_pass_result, "field 'mPassResult'");
    target.mPassResult = (TextView) finder.castView(view, R.id.txt_pass_result, "field 'mPassResult'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (LinearLayout) finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.btn_result_share, "method 'shareResult'");
    unbinder.shareButton = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run
    // shareResult twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareResult();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back_to_list, "method 'backToList'");
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToList();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_check_answers, "method 'checkAnswers'");
    unbinder.checkAnswersButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAnswers();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_resume_test, "method 'resumeTest'");
    unbinder.resumeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resumeTest();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ExamResultAlert> implements Unbinder {
    private T target;

    View shareButton;

    View backButton;

    View checkAnswersButton;

    View resumeButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is cleared after the first unbind, so a second call
      // throws instead of touching fields that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mResultView = null;
      target.mPassResult = null;
      target.mRootLayout = null;

      // The buttons are held on the unbinder because the target has no fields for them; removing
      // their listeners drops the anonymous listeners' reference to target.
      shareButton.setOnClickListener(null);
      backButton.setOnClickListener(null);
      checkAnswersButton.setOnClickListener(null);
      resumeButton.setOnClickListener(null);
    }
  }
}
