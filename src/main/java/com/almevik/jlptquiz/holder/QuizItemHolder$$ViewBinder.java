/*
 * Fills the eight view fields of a QuizItemHolder from the given source: four are cast to TextView
 * or ImageView, and four are kept as plain View. The returned unbinder nulls all eight once; a
 * second unbind throws because it clears its own target reference after clearing the fields. bind
 * and the unbinder list the same fields, so a new bound view needs an entry in both.
 */
package com.almevik.jlptquiz.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

public class QuizItemHolder$$ViewBinder<T extends com.almevik.jlptquiz.holder.QuizItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the source layout, and the quoted field
    // name is what its error message reports.
    view = (View) finder.findRequiredView(source, R.id.txt_quiz_title, "field 'mQuizTitle'");
    target.mQuizTitle = (TextView) finder.castView(view, R.id.txt_quiz_title, "field 'mQuizTitle'");
    view = (View) finder.findRequiredView(source, R.id.img_quiz_status, "field 'mQuizStatusIcon'");
    target.mQuizStatusIcon = (ImageView) finder.castView(view, R.id.img_quiz_status, "field 'mQuizStatusIcon'");
    view = (View) finder.findRequiredView(source, R.id.txt_quiz_status, "field 'mQuizStatusText'");
    target.mQuizStatusText = (TextView) finder.castView(view, R.id.txt_quiz_status, "field 'mQuizStatusText'");
    view = (View) finder.findRequiredView(source, R.id.txt_quiz_score, "field 'mQuizScoreText'");
    target.mQuizScoreText = (TextView) finder.castView(view, R.id.txt_quiz_score, "field 'mQuizScoreText'");
    view = (View) finder.findRequiredView(source, R.id.item_free, "field 'mFree'");
    // These four fields are declared as View, so no castView step is needed and a widget of any
    // type with the id is accepted.
    target.mFree = view;
    view = (View) finder.findRequiredView(source, R.id.btn_item_purchase, "field 'mBtnPurchase'");
    target.mBtnPurchase = view;
    view = (View) finder.findRequiredView(source, R.id.btn_item_purchased, "field 'mBtnPurchased'");
    target.mBtnPurchased = view;
    view = (View) finder.findRequiredView(source, R.id.btn_ranking, "field 'mBtnRanking'");
    target.mBtnRanking = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.almevik.jlptquiz.holder.QuizItemHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, since target becomes null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mQuizTitle = null;
      target.mQuizStatusIcon = null;
      target.mQuizStatusText = null;
      target.mQuizScoreText = null;
      target.mFree = null;
      target.mBtnPurchase = null;
      target.mBtnPurchased = null;
      target.mBtnRanking = null;
    }
  }
}
