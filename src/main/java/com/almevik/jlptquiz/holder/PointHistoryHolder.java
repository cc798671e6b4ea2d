/*
 * Shows one point history entry: its date, its title, the point change and the current point
 * figure, with " pts" after both point figures.
 */
package com.almevik.jlptquiz.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.model.PointHistory;

public class PointHistoryHolder extends RecyclerView.ViewHolder {
    private TextView mTextQuizName;
    /**
     * Holds the last entry bound, which each bindData call replaces.
     */
    private PointHistory mPointHistory;
    private TextView mTextDate;
    private TextView mTextRemainPoint;
    private TextView mTextTransactionPoint;

    public PointHistoryHolder(View itemView) {
        super(itemView);
        mTextQuizName = (TextView) itemView.findViewById(R.id.point_history_quiz_name);
        mTextDate = (TextView) itemView.findViewById(R.id.point_history_date);
        mTextTransactionPoint = (TextView) itemView.findViewById(R.id.point_history_transaction_point);
        mTextRemainPoint = (TextView) itemView.findViewById(R.id.point_history_current_point);
    }

    public void bindData(PointHistory pointHistory) {
        mTextDate.setText(pointHistory.getDate());
        mTextQuizName.setText(pointHistory.getTitle());
        // For example, a current point of 120 shows as "120 pts"; the point change is written the
        // same way.
        mTextRemainPoint.setText(String.valueOf(pointHistory.getCurrentPoint()) + " pts");
        mTextTransactionPoint.setText(String.valueOf(pointHistory.getPoint()) + " pts");
        mPointHistory = pointHistory;

    }
}
