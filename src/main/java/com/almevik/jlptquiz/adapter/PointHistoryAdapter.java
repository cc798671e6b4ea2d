/*
 * Shows a list of point history entries grouped under sticky day headers, with an extra loading
 * row at the end while more data is being fetched. The list is changed through clearData,
 * addMoreItem and refresh. The load-more scroll listener drives the loading row through
 * onStartLoading and onStopLoading. getHeaderId gives rows on the same day the same id, so the
 * header decoration shows one header per run of days.
 */
package com.almevik.jlptquiz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.holder.LoadingViewHolder;
import com.almevik.jlptquiz.holder.PointHistoryHolder;
import com.almevik.jlptquiz.model.PointHistory;
import com.almevik.jlptquiz.util.LoadMoreScrollListener.LoadMoreObserver;
import com.almevik.jlptquiz.view.JlptTextView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class PointHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        LoadMoreObserver, StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private List<PointHistory> mPointHistories = new ArrayList<>();
    /**
     * View types for a history row and for the trailing loading row.
     */
    private static final int ITEM_TYPE = 1;
    private static final int LOADING_TYPE = 2;

    public void clearData() {
        mPointHistories.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing entries without any check for duplicates.
     */
    public void addMoreItem(List<PointHistory> pointHistories) {
        mPointHistories.addAll(pointHistories);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the same list instance, so the list passed in is not kept.
     */
    public void refresh(List<PointHistory> pointHistories) {
        mPointHistories.clear();
        mPointHistories.addAll(pointHistories);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null only for a view type other than the two returned by
        // getItemViewType.
        RecyclerView.ViewHolder holder = null;
        if(viewType == ITEM_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_history, parent, false);
            holder = new PointHistoryHolder(v);
        } else if(viewType == LOADING_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            holder = new LoadingViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind, so only history holders get data.
        if(holder instanceof PointHistoryHolder) {
            PointHistoryHolder pointHistoryHolder = (PointHistoryHolder) holder;
            pointHistoryHolder.bindData(mPointHistories.get(position));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the index of the first row in a run of equal days. For example, days
        // [A, A, B, B, A] give ids 0, 0, 2, 2, 4, so a day that comes back after another day gets
        // a second header. The loading row, at index size, has no entry and keeps -1.
        long headerId = -1;
        if (position < mPointHistories.size() ) {
            if(position == 0){
                headerId =  0;
            } else {
                PointHistory pre = mPointHistories.get(position - 1);
                // The recursion walks back one step for each earlier row on the same day, so its
                // depth grows with the length of the run.
                headerId =  pre.getDay().equals(mPointHistories.get(position).getDay()) ?
                        getHeaderId(position - 1) : position;
            }
        }
        return headerId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_point_history, parent, false);
        return new PointHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        PointHeaderHolder headerHolder = (PointHeaderHolder) holder;
        // The header shows the day of the row at this position. Every row in a run shares that
        // day.
        headerHolder.mHeader.setText(mPointHistories.get(position).getDay());
    }

    public class PointHeaderHolder extends RecyclerView.ViewHolder {
        private JlptTextView mHeader;

        public PointHeaderHolder(View itemView) {
            super(itemView);
            mHeader = (JlptTextView) itemView.findViewById(R.id.txt_test_date_group);
        }
    }

    @Override
    public int getItemCount() {
        // While loading is on, the count includes one extra row after the last entry.
        return isLoading ? mPointHistories.size() + 1 : mPointHistories.size();
    }

    private boolean isLoading = false;

    @Override
    public int getItemViewType(int position) {
        // Only the extra row at index size is a loading row. Every index below that is a history
        // row.
        return isLoading && position >= mPointHistories.size() ? LOADING_TYPE : ITEM_TYPE;
    }

    @Override
    public void onStartLoading() {
        // Called by the load-more scroll listener. Rebinding everything adds the loading row, and
        // onStopLoading removes it the same way.
        isLoading = true;
        notifyDataSetChanged();
    }

    @Override
    public void onStopLoading() {
        isLoading = false;
        notifyDataSetChanged();
    }
}
