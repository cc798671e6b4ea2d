/*
 * Shows one quiz in a RecyclerView row: its title, a free badge, purchase state buttons, and
 * either the user's score or a not-tested status. getInstance inflates the layout and binds the
 * views; bind fills them from a Quiz and can be called again on the same holder when the row is
 * recycled.
 */
package com.almevik.jlptquiz.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.model.Quiz;

public class QuizItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.txt_quiz_title) TextView mQuizTitle;
    @BindView(R.id.img_quiz_status) ImageView mQuizStatusIcon;
    @BindView(R.id.txt_quiz_status) TextView mQuizStatusText;
    @BindView(R.id.txt_quiz_score) TextView mQuizScoreText;
    @BindView(R.id.item_free) View mFree;
    /**
     * Public, unlike the other views, so code outside this holder can reach the purchase and
     * ranking buttons.
     */
    @BindView(R.id.btn_item_purchase) public View mBtnPurchase;
    @BindView(R.id.btn_item_purchased) View mBtnPurchased;
    @BindView(R.id.btn_ranking) public View mBtnRanking;
    private QuizItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static QuizItemHolder getInstance(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quiz, parent, false);
        QuizItemHolder mQuizItemHolder = new QuizItemHolder(view);
        return mQuizItemHolder;
    }

    public void bind(Quiz quiz) {
        mQuizTitle.setText(quiz.getTitle());
        // Each branch below sets visibility in both directions, so a recycled row never keeps
        // buttons or text from the quiz it showed before.
        mFree.setVisibility(quiz.isFree() ? View.VISIBLE : View.GONE);

        // A free quiz hides both buttons; a paid quiz shows exactly one of purchased or purchase.
        if(quiz.isFree()) {
            mBtnPurchase.setVisibility(View.GONE);
            mBtnPurchased.setVisibility(View.GONE);
        } else {
            if(quiz.isPurchased()) {
                mBtnPurchased.setVisibility(View.VISIBLE);
                mBtnPurchase.setVisibility(View.GONE);
            } else {
                mBtnPurchased.setVisibility(View.GONE);
                mBtnPurchase.setVisibility(View.VISIBLE);
            }
        }

        if(quiz.isTested()) {
            mQuizStatusIcon.setImageResource(R.drawable.pass_icon);
            mQuizStatusText.setVisibility(View.GONE);

            mQuizScoreText.setVisibility(View.VISIBLE);
            // The score prints as user/total, so 7 of 10 shows 7/10.
            mQuizScoreText.setText(String.format("%s/%s", quiz.getUserScore(), quiz.getTotalScore()));
        }else {
            mQuizStatusIcon.setImageResource(R.drawable.fail_icon);
            mQuizScoreText.setVisibility(View.GONE);

            mQuizStatusText.setVisibility(View.VISIBLE);
            mQuizStatusText.setText(itemView.getResources().getString(R.string.text_no_tested));
        }
    }
}
