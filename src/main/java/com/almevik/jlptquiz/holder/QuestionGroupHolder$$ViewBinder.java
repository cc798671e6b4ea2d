/*
 * Connects QuestionGroupHolder's mGroupTitle to the txt_group_title view and returns an unbinder
 * that sets it back to null. The Finder lookup needs that view in the row's layout, and unbind
 * works once: a second call throws because the first one clears target.
 */
package com.almevik.jlptquiz.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

public class QuestionGroupHolder$$ViewBinder<T extends QuestionGroupHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.txt_group_title, "field 'mGroupTitle'");
    target.mGroupTitle = finder.castView(view, R.id.txt_group_title, "field 'mGroupTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends QuestionGroupHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses override this hook to clear more fields; the final unbind() calls it before
     * dropping target.
     */
    protected void unbind(T target) {
      target.mGroupTitle = null;
    }
  }
}
