/*
 * Shows a paged list of quizzes. A loading row is appended while more data is fetched.
 * addMoreQuizs adds only quizzes whose id is not already in the list. Each quiz row sends three
 * kinds of taps to one QuizItemListenner: the row itself, the ranking button and the purchase
 * button. notifyItemHasChanged replaces a single entry and rebinds only that row.
 */
package com.almevik.jlptquiz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.almevik.jlptquiz.holder.LoadingViewHolder;
import com.almevik.jlptquiz.holder.QuizItemHolder;
import com.almevik.jlptquiz.model.Quiz;
import com.almevik.jlptquiz.util.LoadMoreScrollListener.LoadMoreObserver;

import java.util.ArrayList;
import java.util.List;

public class QuizAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LoadMoreObserver {

    /**
     * setQuizs stores the caller's list as is, and getQuizs returns that same live list.
     */
    private List<Quiz> mQuizs;
    private Context mContext;

    private static final int ITEM_TYPE_LOADING = 0;
    private static final int ITEM_TYPE_QUIZ = 1;

    /**
     * This is never changed in this class, so every row that is not the loading row is a quiz row.
     */
    private int mViewType = ITEM_TYPE_QUIZ;

    public QuizAdapter(Context context) {
        this.mContext = context;
        mQuizs = new ArrayList<>();
    }

    public List<Quiz> getQuizs() {
        return mQuizs;
    }

    public void setQuizs(List<Quiz> quizs) {
        mQuizs = quizs;
        notifyDataSetChanged();
    }

    public void clearData() {
        mQuizs.clear();
        notifyDataSetChanged();
    }

    public void addMoreQuizs(List<Quiz> quizs) {

        // Each incoming quiz is checked only against the quizzes already in mQuizs, not against
        // the rest of the batch. For example, a batch [5, 5] with no id 5 present adds both.
        List<Quiz> addNew = new ArrayList<>();
        for(Quiz quiz : quizs) {
            if(!isExist(quiz)) {
                addNew.add(quiz);
            }
        }

        mQuizs.addAll(addNew);
        notifyDataSetChanged();
    }

    private boolean isExist(Quiz quiz) {
        for(Quiz added: mQuizs) {
            // Two quizzes match when getId values compare equal with ==.
            if(added.getId() == quiz.getId()) return true;
        }

        return false;
    }

    private QuizItemListenner mQuizItemListenner;

    public void setQuizItemListenner(QuizItemListenner quizItemListenner) {
        mQuizItemListenner = quizItemListenner;
    }

    private Quiz getItem(int position) {
        // Gives null outside the list. getItemViewType relies on this to spot the loading row at
        // index size.
        return position >= 0 && position < mQuizs.size() ? mQuizs.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than these two leaves the holder null. onBindViewHolder checks for
        // that before using it.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_QUIZ:
                holder = QuizItemHolder.getInstance(mContext, parent);
                break;
            case ITEM_TYPE_LOADING:
                holder = LoadingViewHolder.getInstance(mContext, parent);
                break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int itemType = getItemViewType(position);

        if (itemType == ITEM_TYPE_LOADING) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Casting null gives null, so these checks cover a holder that onCreateViewHolder
            // could not create.
            if (loadingViewHolder != null) {
                loadingViewHolder.showLoading();
            }
        } else if (itemType == ITEM_TYPE_QUIZ) {
            QuizItemHolder quizItemHolder = (QuizItemHolder) holder;
            if (quizItemHolder != null) {
                final Quiz quiz = getItem(position);
                quizItemHolder.bind(quiz);
                quizItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the row tap checks for a null listener. The ranking and purchase
                        // taps below call it directly, so setQuizItemListenner must be called
                        // before those buttons can be used.
                        if (mQuizItemListenner != null) {
                            mQuizItemListenner.onQuizItemClick(quiz);
                        }
                    }
                });

                quizItemHolder.mBtnRanking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mQuizItemListenner.onClickRanking(quiz);
                    }
                });

                quizItemHolder.mBtnPurchase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the position this row was bound at, so the caller can hand it
                        // back to notifyItemHasChanged.
                        mQuizItemListenner.onClickPurchase(quiz, position);
                    }
                });
            }
        }
    }

    public void notifyItemHasChanged(Quiz quiz, int position) {
        // Removing and then inserting at the same index replaces the entry in place. The index
        // must be within 0 to size-1, and notifyItemChanged rebinds only that row.
        mQuizs.remove(position);
        mQuizs.add(position, quiz);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // mQuizs is null only after setQuizs(null).
        if (mQuizs == null) return 0;
        int size = mQuizs.size();
        return isLoadingMore ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // While loading, the extra last index has no item and becomes the loading row. For
        // example, with 10 quizzes the count is 11, and position 10 gets ITEM_TYPE_LOADING.
        return isLoadingMore ? (getItem(position) == null ? ITEM_TYPE_LOADING : mViewType) : mViewType;
    }

    private boolean isLoadingMore;

    @Override
    public void onStartLoading() {
        // Called by the load-more scroll listener. Rebinding everything adds the loading row, and
        // onStopLoading removes it the same way.
        isLoadingMore = true;
        notifyDataSetChanged();
    }

    @Override
    public void onStopLoading() {
        isLoadingMore = false;
        notifyDataSetChanged();
    }

    public interface QuizItemListenner {

        void onQuizItemClick(Quiz quiz);

        void onClickRanking(Quiz quiz);

        void onClickPurchase(Quiz quiz, int possition);

    }
}
