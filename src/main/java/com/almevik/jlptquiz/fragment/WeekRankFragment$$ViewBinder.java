/*
 * Connects WeekRankFragment's mRecyclerView and mSwipeRefreshLayout to the views with the result
 * list and swipe-refresh ids, and returns an InnerUnbinder that sets them back to null. bind finds
 * each view through the Finder and casts it into its field, so both views must be in the
 * fragment's layout.
 */
package com.almevik.jlptquiz.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

public class WeekRankFragment$$ViewBinder<T extends WeekRankFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.result_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.result_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.result_swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.result_swipe_refresh, "field 'mSwipeRefreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends WeekRankFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind works once: it clears the fields through the overridable unbind(T) and then drops
      // target, so a second call fails here.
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
