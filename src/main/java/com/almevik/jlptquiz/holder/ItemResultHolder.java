/*
 * Holds one ranking row's views, found once in the constructor, and refills them from a Ranking on
 * each bindData call.
 */
package com.almevik.jlptquiz.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.model.Ranking;
import com.almevik.jlptquiz.util.ImageUtils;
import com.almevik.jlptquiz.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One ranking row: the avatar, the score out of totalScore, and the name with the position in
 * front.
 */
public class ItemResultHolder extends RecyclerView.ViewHolder{

    private CircleImageView mImageAvatar;
    private ImageView mImageSuccess;
    private TextView mTextScore;
    private TextView mTextUsername;

    public ItemResultHolder(View itemView) {
        super(itemView);
        mImageAvatar = (CircleImageView) itemView.findViewById(R.id.item_result_avatar);
        mImageSuccess = (ImageView) itemView.findViewById(R.id.item_result_success);
        mTextScore = (TextView) itemView.findViewById(R.id.item_result_score);
        mTextUsername = (TextView) itemView.findViewById(R.id.item_result_username);

    }

    /**
     * position is printed exactly as it is passed, so the caller sets where the numbering starts.
     */
    public void bindData(Ranking ranking, int position, int totalScore) {
        // For example, score 8 with totalScore 10 shows "8/10".
        mTextScore.setText(String.format("%s/%s", ranking.getScore(), totalScore));
        // An empty full name falls back to the first and last name; for example, position 3 with
        // first name A and last name B gives "#3. A B", and a null part prints as "null".
        if (!StringUtils.isEmpty(ranking.getFullName())) {
            mTextUsername.setText(String.format("#%s. %s", position, ranking.getFullName()));
        } else {
            mTextUsername.setText(String.format("#%s. %s %s", position, ranking.getFirstName(), ranking.getLastName()));
        }
        // The avatar from the Ranking is handed to ImageUtils along with this row's context and
        // the circle view.
        ImageUtils.loadImagAvatar(itemView.getContext(), ranking.getAvatar(), mImageAvatar);
    }
}
