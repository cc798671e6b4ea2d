/*
 * Shows a list of Ranking entries in a RecyclerView, with an optional loading row at the end that
 * the load-more observer callbacks turn on and off. The isLoading flag drives both getItemCount
 * and getItemViewType. While it is true, the row at index mRankings.size() is a spinner, and every
 * other row binds a ranking with its 1-based rank and the current quiz score. Item clicks are
 * passed to an optional listener.
 */
package com.almevik.jlptquiz.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.holder.ItemResultHolder;
import com.almevik.jlptquiz.holder.LoadingViewHolder;
import com.almevik.jlptquiz.model.Ranking;
import com.almevik.jlptquiz.util.LoadMoreScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements LoadMoreScrollListener.LoadMoreObserver {

    private List<Ranking> mRankings;
    private OnClickListener mOnClickListener;
    private static final int ITEM_TYPE_LOADING = 1;
    private static final int ITEM_TYPE_ITEM = 2;
    /**
     * True between onStartLoading and onStopLoading, and adds one extra row past the last ranking.
     */
    private boolean isLoading=false;


    public ResultAdapter() {
        mRankings = new ArrayList<>();
    }

    /**
     * Handed to every bound item holder. Changing it alone does not notify the adapter, so set it
     * before data arrives.
     */
    private int mQuizScore;

    public void setQuizScore(int quizScore) {
        this.mQuizScore = quizScore;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;


        if (viewType == ITEM_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_result, parent, false);
            return new ItemResultHolder(view);
        } else if (viewType == ITEM_TYPE_LOADING) {
            View view=LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading,parent,false);
            return new LoadingViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemResultHolder) {
            ItemResultHolder itemResultHolder = (ItemResultHolder) holder;
            // The rank shown is position + 1, so the first row displays rank 1.
            itemResultHolder.bindData(mRankings.get(position), position + 1, mQuizScore);
            itemResultHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnClickListener != null){
                        mOnClickListener.onClickItemView(mRankings.get(position));
                    }
                }
            });
        }
    }

    public void clearData(){
        mRankings.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 10 rankings while loading gives 11 rows, and the eleventh is the loading row.
        return isLoading ? mRankings.size()+1 : mRankings.size() ;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the row just past the data, at index mRankings.size(), is the loading row, and only
        // while isLoading is set.
        return isLoading && position==mRankings.size()  ? ITEM_TYPE_LOADING : ITEM_TYPE_ITEM;
    }

    @Override
    public void onStartLoading() {
        isLoading=true;
        notifyDataSetChanged();

    }

    @Override
    public void onStopLoading() {
        isLoading=false;
        notifyDataSetChanged();
    }

    public void setRankings(List<Ranking> rankings) {
        // Keeps the passed list itself, so later clearData and addMoreRankings calls also change
        // the caller's list.
        mRankings = rankings;
        notifyDataSetChanged();
    }

    public void addMoreRankings(ArrayList<Ranking> rankings){
        mRankings.addAll(rankings);
        notifyDataSetChanged();
    }

    public interface OnClickListener{
        void onClickItemView(Ranking ranking);
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.mOnClickListener = onClickListener;
    }
}
