/*
 * Binds FaqActivity's recycler view after the parent binder has bound the navigation drawer's
 * views, and on unbind clears that field after the parent's fields are cleared.
 */
package com.almevik.jlptquiz.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.NavigationDrawerActivity$$ViewBinder;

public class FaqActivity$$ViewBinder<T extends FaqActivity> extends NavigationDrawerActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds only when the parent's bind returns the unbinder built by createUnbinder
    // below; any other type throws ClassCastException.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // Throws if the layout has no recycler_view; the text names the field in that error.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends FaqActivity> extends NavigationDrawerActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);
      target.mRecyclerView = null;
    }
  }
}
