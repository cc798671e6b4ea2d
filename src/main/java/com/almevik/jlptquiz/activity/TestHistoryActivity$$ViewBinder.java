/*
 * Binds the TestHistoryActivity views after the parent drawer binder has bound its own. Each
 * required view is found in the source by id, cast to its field type and stored on the target. The
 * reload button gets a debounced click listener that calls onReload. The returned unbinder keeps
 * that button so unbind can detach its listener, and it nulls this class's fields after the parent
 * clears its own.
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

public class TestHistoryActivity$$ViewBinder<T extends TestHistoryActivity> extends NavigationDrawerActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast relies on the parent's bind returning the object made by createUnbinder, which this
    // class overrides to build its own InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_quiz_test, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.list_quiz_test, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.error_netwok_layout, "field 'mErrorNetworkView'");
    target.mErrorNetworkView = (LinearLayout) finder.castView(view, R.id.error_netwok_layout, "field 'mErrorNetworkView'");
    view = finder.findRequiredView(source, R.id.view_loading_data, "field 'mLoadingData'");
    target.mLoadingData = (LinearLayout) finder.castView(view, R.id.view_loading_data, "field 'mLoadingData'");
    view = finder.findRequiredView(source, R.id.layout_load_data_again, "field 'mLoadDataAgain'");
    target.mLoadDataAgain = (LinearLayout) finder.castView(view, R.id.layout_load_data_again, "field 'mLoadDataAgain'");
    // The button is kept on the unbinder rather than the target, so that unbind can reach it later
    // to remove the listener.
    view = finder.findRequiredView(source, R.id.btn_reload, "method 'onReload'");
    unbinder.btnReload = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // double tap does not run onReload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onReload();
      }
    });
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TestHistoryActivity> extends NavigationDrawerActivity$$ViewBinder.InnerUnbinder<T> {
    View btnReload;

    protected InnerUnbinder(final T target) {
      super(target);
    }

    /**
     * The parent's fields are cleared first. Removing the listener matters because the anonymous
     * listener holds the target, and the button would otherwise keep the activity reachable.
     */
    @Override protected void unbind(final T target) {
      super.unbind(target);
      target.mSwipeRefreshLayout = null;
      target.mRecyclerView = null;
      target.mErrorNetworkView = null;
      target.mLoadingData = null;
      target.mLoadDataAgain = null;

      btnReload.setOnClickListener(null);
    }
  }
}
