/*
 * Butter Knife view binder: bind looks up the recycler view and the swipe-refresh layout of a
 * FacebookRankFragment in its inflated layout and assigns them to the fragment's fields. It
 * returns an unbinder that later sets both fields back to null.
 */
package com.almevik.jlptquiz.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

public class FacebookRankFragment$$ViewBinder<T extends FacebookRankFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent, and castView converts the found View to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.result_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.result_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.result_swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.result_swipe_refresh, "field 'mSwipeRefreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FacebookRankFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after clearing, so a second unbind call throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRecyclerView = null;
      target.mSwipeRefreshLayout = null;
    }
  }
}
