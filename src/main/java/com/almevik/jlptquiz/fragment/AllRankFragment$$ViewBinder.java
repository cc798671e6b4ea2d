/*
 * Binds the ranking fragment's list and pull-to-refresh views to its fields, and clears them
 * again. bind finds each view by id through the Finder, casts it to the field's type and stores
 * it. It then returns an unbinder that holds the target; that unbinder's unbind nulls both fields
 * once.
 */
package com.almevik.jlptquiz.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

public class AllRankFragment$$ViewBinder<T extends AllRankFragment> implements ViewBinder<T> {
  /** Create the unbinder and bind views. */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the Finder's error for a missing or wrongly typed
    // view.
    view = finder.findRequiredView(source, R.id.result_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.result_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.result_swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.result_swipe_refresh, "field 'mSwipeRefreshLayout'");
    return unbinder;
  }

  /** Create the unbinder for the generated class. Override to create subclass. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AllRankFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled only after the fields are cleared, so a null target marks bindings as
      // already cleared and a second unbind throws.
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
