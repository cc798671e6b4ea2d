package com.almevik.jlptquiz.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled down to its last rows, once per page: while
 * a page is loading no new request starts. The loading state ends with stopLoading, or when the
 * number of rows has changed since the request (a screen that only tells its adapter).
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many rows before the end the next page is requested.
     */
    private static final int VISIBLE_THRESHOLD = 2;

    private OnLoadMoreListener mOnLoadMoreListener;
    private LoadMoreObserver mLoadMoreObserver;
    private boolean isLoading;
    /**
     * Row count right after the request started, including the loading row.
     */
    private int mLoadingItemCount;

    public interface OnLoadMoreListener {
        /**
         * Starts loading the next page; false means nothing was started.
         */
        boolean onLoadMore();
    }

    /**
     * Shows and hides the loading row, usually the list's adapter.
     */
    public interface LoadMoreObserver {
        void onStartLoading();

        void onStopLoading();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadMoreObserver(LoadMoreObserver loadMoreObserver) {
        mLoadMoreObserver = loadMoreObserver;
    }

    /**
     * Ends the current page load and hides the loading row.
     */
    public void stopLoading() {
        isLoading = false;
        if (mLoadMoreObserver != null) {
            mLoadMoreObserver.onStopLoading();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only a downward scroll by the user counts; layout passes report dy == 0.
        if (dy <= 0 || mOnLoadMoreListener == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        if (isLoading && itemCount != mLoadingItemCount) {
            isLoading = false;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (isLoading || itemCount == 0 || lastVisible < itemCount - 1 - VISIBLE_THRESHOLD) {
            return;
        }
        isLoading = true;
        if (mLoadMoreObserver != null) {
            mLoadMoreObserver.onStartLoading();
        }
        mLoadingItemCount = adapter.getItemCount();
        if (!mOnLoadMoreListener.onLoadMore()) {
            stopLoading();
        }
    }
}
