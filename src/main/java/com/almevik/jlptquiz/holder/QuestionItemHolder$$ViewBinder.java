/*
 * Fills the four view fields of a QuestionItemHolder by looking up each id in the given source and
 * casting the view to the field's type, then returns an unbinder that can null those same fields
 * once. bind and InnerUnbinder.unbind must cover the same set of fields, so a new bound view needs
 * an entry in both.
 */
package com.almevik.jlptquiz.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class QuestionItemHolder$$ViewBinder<T extends com.almevik.jlptquiz.holder.QuestionItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not found, and castView fails when the view has a
    // different type; the quoted field name is what their error message reports.
    view = (View) finder.findRequiredView(source, R.id.txt_question_order, "field 'mQuestionOrder'");
    target.mQuestionOrder = (TextView) finder.castView(view, R.id.txt_question_order, "field 'mQuestionOrder'");
    view = (View) finder.findRequiredView(source, R.id.txt_question_title, "field 'mQuestionTitle'");
    target.mQuestionTitle = (HtmlTextView) finder.castView(view, R.id.txt_question_title, "field 'mQuestionTitle'");
    view = (View) finder.findRequiredView(source, R.id.img_question_media, "field 'mQuestionImage'");
    target.mQuestionImage = (ImageView) finder.castView(view, R.id.img_question_media, "field 'mQuestionImage'");
    view = (View) finder.findRequiredView(source, R.id.view_question_content, "field 'mQuestionContent'");
    target.mQuestionContent = (LinearLayout) finder.castView(view, R.id.view_question_content, "field 'mQuestionContent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.almevik.jlptquiz.holder.QuestionItemHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target is set to null right after the fields are
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mQuestionOrder = null;
      target.mQuestionTitle = null;
      target.mQuestionImage = null;
      target.mQuestionContent = null;
    }
  }
}
