/*
 * Feeds a ViewPager with one QuizPagerFragment per quiz. Each fragment receives sizes derived from
 * the screen, the shared listener, its quiz and its position. The quiz list can be replaced,
 * cleared, extended without repeating ids, or have one entry swapped. Every change calls
 * notifyDataSetChanged, which makes the pager ask getItemPosition about each live fragment; that
 * method pushes the current quiz into the fragment instead of recreating it. getItem also calls
 * the listener's onLoadMore when the pager builds the fragment at 70% of the list.
 */
package com.almevik.jlptquiz.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.almevik.jlptquiz.fragment.QuizPagerFragment;
import com.almevik.jlptquiz.model.Quiz;
import com.almevik.jlptquiz.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ListQuizPagerAdapter extends FragmentStatePagerAdapter {

    private List<Quiz> mQuizs;
    private Context mContext;
    private ListQuizPagerAdapter.QuizItemListenner mQuizItemListenner;
    public int icon_size;
    public int button_width;
    public int button_margin;

    public ListQuizPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        mQuizs = new ArrayList<>();
        // The context must be an Activity. Sizes are taken from the screen: on 1080×1920 the icon
        // is 67 px (1920 × 0.035), the button width is 486 px (1080 × 0.45) and the margin is 24
        // px (1920 × 0.013 = 24.96, truncated).
        int width = CommonUtils.getWidthScreen(((Activity) mContext));
        int height = CommonUtils.getHeightScreen(((Activity) mContext));
        icon_size = (int) (height * 0.035);
        button_width = (int) (width * 0.45);
        button_margin = (int) (height * 0.013);
    }

    public void setQuizs(List<Quiz> quizs) {
        mQuizs = quizs;
        notifyDataSetChanged();
    }

    public void clearData() {
        mQuizs = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Matches by id equality and scans the whole current list on every call.
     */
    private boolean isExist(Quiz quiz) {
        for (Quiz item : mQuizs) {
            if (item.getId().equals(quiz.getId())) {
                return true;
            }
        }
        return false;
    }

    public void setQuizItemListenner(ListQuizPagerAdapter.QuizItemListenner itemListenner) {
        mQuizItemListenner = itemListenner;
    }

    /**
     * Swaps the quiz at an existing position while keeping the list order; the position must
     * already be inside the list.
     */
    public void notifyItemHasChanged(Quiz item, int position) {
        mQuizs.remove(position);
        mQuizs.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * Incoming quizzes are checked only against the list as it stood before the call. For example,
     * a batch holding id 5 twice, when 5 is not yet listed, adds both copies.
     */
    public void addMoreQuizs(List<Quiz> quizs) {
        List<Quiz> addNew = new ArrayList<>();
        for (Quiz quiz : quizs) {
            if (!isExist(quiz)) {
                addNew.add(quiz);
            }
        }
        mQuizs.addAll(addNew);
        notifyDataSetChanged();
    }

    public List<Quiz> getQuizs() {
        return mQuizs;
    }

    @Override
    public int getCount() {
        return mQuizs.size();
    }


    @Override
    public Fragment getItem(int position) {
        // With 10 quizzes, (int)(10 × 0.7) = 7, so building the fragment at position 7 triggers
        // onLoadMore; with 1 quiz, position 0 triggers it. It can fire again whenever the pager
        // rebuilds that fragment.
        if (position == (int) (getCount() * 0.7) && mQuizItemListenner != null) {
            mQuizItemListenner.onLoadMore();
        }

        QuizPagerFragment pagerFragment = new QuizPagerFragment();
        pagerFragment.mContext = mContext;
        pagerFragment.button_margin = button_margin;
        pagerFragment.button_width = button_width;
        pagerFragment.icon_size = icon_size;
        pagerFragment.mQuizItemListenner = mQuizItemListenner;
        pagerFragment.mQuiz = mQuizs.get(position);
        pagerFragment.position = position;
        return pagerFragment;
    }

    /**
     * Refreshes an existing fragment in place with the quiz now at its position and keeps that
     * position. A fragment past the end of the list, or with a negative position, is dropped.
     */
    @Override
    public int getItemPosition(Object object) {
        QuizPagerFragment pagerFragment = (QuizPagerFragment) object;
        if (pagerFragment != null) {
            if (pagerFragment.position >= mQuizs.size()) {
                return POSITION_NONE;
            }
            pagerFragment.mQuiz = mQuizs.get(pagerFragment.position);
            pagerFragment.update();
        }

        int position = pagerFragment.position;
        return position < 0 ? POSITION_NONE : position;
    }

    /**
     * The listener given to the adapter is passed to every fragment, and onLoadMore is also called
     * by getItem.
     */
    public interface QuizItemListenner {
        void onQuizItemClick(Quiz quiz, View view);

        void onClickPurchase(Quiz quiz, int position);

        void onClickRanking(Quiz quiz);

        void onLoadMore();
    }
}
