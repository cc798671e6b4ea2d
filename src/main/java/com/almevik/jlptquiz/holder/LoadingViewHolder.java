/*
 * Builds and shows the footer row of a paged list. getInstance inflates item_loading into the
 * given parent without attaching it, and showLoading makes that row and its spinner visible.
 */
package com.almevik.jlptquiz.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almevik.jlptquiz.R;

/**
 * The spinner row shown after the last item while the next page loads.
 */
public class LoadingViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null when the inflated layout has no view with id progress_bar, which is why showLoading
     * checks it.
     */
    private View mProgressBar;

    /**
     * itemView is an inflated item_loading.
     */
    public LoadingViewHolder(View itemView) {
        super(itemView);
        mProgressBar = itemView.findViewById(R.id.progress_bar);
    }

    public static LoadingViewHolder getInstance(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
        return new LoadingViewHolder(view);
    }

    /**
     * Sets both the row and the spinner visible, so the row shows even if its visibility was
     * changed earlier.
     */
    public void showLoading() {
        itemView.setVisibility(View.VISIBLE);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
}
