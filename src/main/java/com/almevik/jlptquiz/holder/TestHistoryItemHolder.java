package com.almevik.jlptquiz.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.model.UserTest;

/**
 * One past test in the history: title, score out of the total, and passed or failed.
 */
public class TestHistoryItemHolder extends RecyclerView.ViewHolder {
    private TextView mTitle;
    private TextView mScore;
    private TextView mStatusText;
    private ImageView mStatusIcon;

    private TestHistoryItemHolder(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.txt_quiz_title);
        mScore = (TextView) itemView.findViewById(R.id.txt_quiz_score);
        mStatusText = (TextView) itemView.findViewById(R.id.txt_quiz_status);
        mStatusIcon = (ImageView) itemView.findViewById(R.id.img_quiz_status);
    }

    public static TestHistoryItemHolder getInstance(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_test_history, parent, false);
        return new TestHistoryItemHolder(view);
    }

    /**
     * A null test (a position outside the list) leaves the row as it is.
     */
    public void bind(Context context, UserTest test) {
        if (test == null) {
            return;
        }
        mTitle.setText(test.getTitle());
        // For example 35 of 50 shows "35/50".
        mScore.setText(String.format("%s/%s", test.getTestScore(), test.getTotalScore()));
        mStatusText.setText(context.getString(test.isPass() ? R.string.test_pass : R.string.test_fail));
        mStatusIcon.setImageResource(test.isPass() ? R.drawable.pass_icon : R.drawable.fail_icon);
    }
}
