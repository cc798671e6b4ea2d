/*
 * Renders one quiz as a pager page: its title, its free, purchased or purchase state, its test
 * result with a pass or fail icon, an audio icon, and three buttons that forward clicks to a
 * ListQuizPagerAdapter.QuizItemListenner. The owner fills the public fields (mQuiz, mContext,
 * position, the sizes and the listener) before the view is created. initView then resizes the
 * buttons and icons and calls update, which can be called again to redraw after mQuiz changes.
 */
package com.almevik.jlptquiz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.adapter.ListQuizPagerAdapter;
import com.almevik.jlptquiz.base.BaseFragment;
import com.almevik.jlptquiz.model.Quiz;
import com.almevik.jlptquiz.view.JlptTextView;

public class QuizPagerFragment extends BaseFragment {
    @BindView(R.id.tv_name)
    JlptTextView mName;
    @BindView(R.id.icon_status)
    ImageView mStatus;
    @BindView(R.id.tv_result)
    JlptTextView mResult;
    @BindView(R.id.btn_item_purchase)
    View mBtnPurchase;
    @BindView(R.id.btn_do_test)
    View mBtnDoTest;
    @BindView(R.id.btn_ranking)
    View mBtnRank;
    @BindView(R.id.icon_1)
    View icon1;
    @BindView(R.id.icon_2)
    ImageView icon2;
    @BindView(R.id.icon_3)
    View icon3;
    @BindView(R.id.text)
    JlptTextView text;
    @BindView(R.id.ic_sound)
    ImageView mIconSound;
    @BindView(R.id.card_view)
    public CardView mCardView;
    /**
     * Read at the moment the purchase button is clicked, so a position changed after update is
     * still the one reported.
     */
    public int position;
    public Quiz mQuiz;
    public ListQuizPagerAdapter.QuizItemListenner mQuizItemListenner;
    public int button_width;
    public int button_margin;
    public int icon_size;
    public Context mContext;

    @Override
    protected int getContentView() {
        return R.layout.item_pager_list_test;
    }

    @Override
    protected void getFragmentArguments(Bundle args) {

    }


    @Override
    protected void initView(View view) {
        // The cast requires mBtnDoTest's parent to be a LinearLayout; this one params object, with
        // width button_width and top margin button_margin, is then shared by all three buttons, so
        // a later change to it affects each of them.
        LinearLayout.LayoutParams params_button = (LinearLayout.LayoutParams) mBtnDoTest.getLayoutParams();
        params_button.width = button_width;
        params_button.setMargins(0, button_margin, 0, 0);
        // Likewise icon2's params, which must come from a RelativeLayout, are made icon_size
        // square and shared by all three icons.
        RelativeLayout.LayoutParams params_icon = (RelativeLayout.LayoutParams) icon2.getLayoutParams();
        params_icon.width = icon_size;
        params_icon.height = icon_size;
        mBtnRank.setLayoutParams(params_button);
        mBtnDoTest.setLayoutParams(params_button);
        mBtnPurchase.setLayoutParams(params_button);
        icon1.setLayoutParams(params_icon);
        icon2.setLayoutParams(params_icon);
        icon3.setLayoutParams(params_icon);
        update();
    }

    public void update() {
        // The quiz is held in a final local so the click listeners keep the quiz that was drawn,
        // even if mQuiz is reassigned before a click.
        final Quiz quiz = mQuiz;
        if (quiz.getTitle() != null) {
            mName.setText(quiz.getTitle());
        }
        // Clearing first means only the branch for a quiz that is neither free nor purchased
        // leaves a purchase click listener on the view.
        mBtnPurchase.setOnClickListener(null);
        if (quiz.isFree()) {
            mBtnPurchase.setBackgroundResource(R.drawable.bg_free);
            text.setText(R.string.free);
            icon2.setImageResource(R.drawable.ic_free);
        } else {
            if (quiz.isPurchased()) {
                mBtnPurchase.setBackgroundResource(R.drawable.purchased_background);
                text.setText(R.string.purchased);
                icon2.setImageResource(R.drawable.ic_buy);
            } else {
                mBtnPurchase.setBackgroundResource(R.drawable.purchase_background);
                text.setText(R.string.purchase);
                icon2.setImageResource(R.drawable.ic_buy);
                mBtnPurchase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mQuizItemListenner != null) {
                            mQuizItemListenner.onClickPurchase(quiz, position);
                        }
                    }
                });
            }
        }
        if (quiz.isTested()) {
            mStatus.setVisibility(View.VISIBLE);
            if (quiz.isPass()) {
                mStatus.setImageResource(R.drawable.ic_done);
                // For example, a user score of 7 and a total of 10 give the tested text followed
                // by "  7/10"; the fail branch builds the same text and differs only in its icon.
                mResult.setText(mContext.getString(R.string.text_tested) + String.format("  %s/%s", quiz.getUserScore(), quiz.getTotalScore()));
            } else {
                mStatus.setImageResource(R.drawable.ic_not_done);
                mResult.setText(mContext.getString(R.string.text_tested) + String.format("  %s/%s", quiz.getUserScore(), quiz.getTotalScore()));
            }
        } else {
            mStatus.setVisibility(View.GONE);
            mResult.setText(mContext.getResources().getString(R.string.text_no_tested));
        }
        if (mQuiz.isHasAudio()) {
            mIconSound.setVisibility(View.VISIBLE);
        } else {
            mIconSound.setVisibility(View.GONE);
        }
        // The test and ranking clicks are wired in every state; the listener is checked at click
        // time, so it may be set after update has run.
        mBtnDoTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQuizItemListenner != null) {
                    mQuizItemListenner.onQuizItemClick(quiz, mName);
                }
            }
        });
        mBtnRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQuizItemListenner != null) {
                    mQuizItemListenner.onClickRanking(quiz);
                }
            }
        });
    }
}
