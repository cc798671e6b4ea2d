/*
 * Binds the three text views of a FabHolder by id and returns an unbinder that later clears them.
 * Each view is required, so a missing id or a view of another type makes the finder fail during
 * binding. The unbinder drops its target after the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.almevik.jlptquiz.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.view.JlptTextView;

public class FabAdapter$FabHolder$$ViewBinder<T extends FabAdapter.FabHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_index, "field 'mIndex'");
    target.mIndex = (JlptTextView) finder.castView(view, R.id.tv_index, "field 'mIndex'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = (JlptTextView) finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_answer, "field 'mAnswer'");
    target.mAnswer = (JlptTextView) finder.castView(view, R.id.tv_answer, "field 'mAnswer'");
    return unbinder;
  }

  /**
   * Kept as a separate method so that a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FabAdapter.FabHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Marked final so that subclasses extend the protected unbind(T) instead; the null check turns
     * a repeated unbind into an explicit error.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(final T target) {
      target.mIndex = null;
      target.mTitle = null;
      target.mAnswer = null;
    }
  }
}
