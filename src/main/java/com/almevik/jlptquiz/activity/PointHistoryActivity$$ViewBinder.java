/*
 * Binds the point history screen's views by id onto the activity's fields, after the parent binder
 * has bound its own, and wires the reload button to onReload. The unbinder it returns holds the
 * button, so unbind can remove the click listener and null each field again. createUnbinder
 * supplies this subclass, so both levels share one unbinder.
 */
package com.almevik.jlptquiz.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.NavigationDrawerActivity$$ViewBinder;

public class PointHistoryActivity$$ViewBinder<T extends PointHistoryActivity> extends NavigationDrawerActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast expects the parent's bind to return the object made by createUnbinder below.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // Each lookup fails, naming the quoted field or method in its message, if the layout lacks the
    // id; castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.point_history_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.point_history_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.point_history_swipelayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.point_history_swipelayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.error_netwok_layout, "field 'mErrorNetworkView'");
    target.mErrorNetworkView = finder.castView(view, R.id.error_netwok_layout, "field 'mErrorNetworkView'");
    view = finder.findRequiredView(source, R.id.view_loading_data, "field 'mLoadingData'");
    target.mLoadingData = finder.castView(view, R.id.view_loading_data, "field 'mLoadingData'");
    view = finder.findRequiredView(source, R.id.layout_load_data_again, "field 'mLoadDataAgain'");
    target.mLoadDataAgain = finder.castView(view, R.id.layout_load_data_again, "field 'mLoadDataAgain'");
    view = finder.findRequiredView(source, R.id.btn_reload, "method 'onReload'");
    // The button is kept on the unbinder, since only the unbinder later removes this listener.
    unbinder.btnReload = view;
    // The debouncing listener skips clicks that come right after one it has accepted, so a double
    // tap starts a single reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReload();
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PointHistoryActivity> extends NavigationDrawerActivity$$ViewBinder.InnerUnbinder<T> {
    View btnReload;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // The parent's fields are cleared first, then this screen's views and the reload listener.
      super.unbind(target);
      target.mRecyclerView = null;
      target.mSwipeRefreshLayout = null;
      target.mErrorNetworkView = null;
      target.mLoadingData = null;
      target.mLoadDataAgain = null;
      btnReload.setOnClickListener(null);
    }
  }
}
