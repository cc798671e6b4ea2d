/*
 * Shows one member's result for a quiz. initView fills the name and avatar from the given Ranking
 * and asks the server for that member's score on mQuizId. When the JSON reply arrives and the
 * dialog is still showing, setupUI writes the test time, the latest and best scores over the quiz
 * total, a per-section summary and a pass or fail icon. The OK button plays a click, dismisses the
 * dialog and notifies mShowResultDialogInterface, a public field that callers set directly. A null
 * Ranking leaves the name, avatar and score views unfilled and sends no request.
 */
package com.almevik.jlptquiz.dialog;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.BaseDialog;
import com.almevik.jlptquiz.fragment.ShowResultDialogInterface;
import com.almevik.jlptquiz.model.MemberScore;
import com.almevik.jlptquiz.model.Ranking;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.service.response.RankingResponse;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.ImageUtils;
import com.almevik.jlptquiz.util.StringUtils;
import com.squareup.okhttp.Request;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

public class ResultAlert extends BaseDialog {

    @BindView(R.id.result_dialog_latest_score)
    TextView mTextLatestScore;

    @BindView(R.id.result_dialog_max_score)
    TextView mTextMaxScore;

    @BindView(R.id.result_dialog_test_time)
    TextView mTextTestTime;

    @BindView(R.id.tv_result_detail)
    TextView mTextResultDetail;

    @BindView(R.id.result_dialog_text_username)
    TextView mTextUsername;

    @BindView(R.id.ic_status)
    ImageView mIconStatus;

    @BindView(R.id.result_dialog_image_avatar)
    CircleImageView mImageAvatar;

    @BindView(R.id.root_layout)
    RelativeLayout mRootLayot;

    public Ranking mRanking;
    public String mQuizId;
    public Activity mActivity;
    public ShowResultDialogInterface mShowResultDialogInterface;
    private MediaPlayer mClickButton;


    public ResultAlert(Activity context, Ranking ranking, String quizId) {
        super(context);
        mRanking = ranking;
        mQuizId = quizId;
        mActivity = context;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_result;
    }

    @Override
    protected void initView() {
        // The sound is created before resizeDialog, the reverse of the exam dialog; only
        // dimissDialog plays it.
        mClickButton = MediaPlayer.create(getContext(), R.raw.button_click);
        resizeDialog();

        if (mRanking != null) {
            // A non-empty full name wins; otherwise first and last name are joined with one space,
            // so first A and last B give "A B", and a null part prints as "null".
            if (!StringUtils.isEmpty(mRanking.getFullName())) {
                mTextUsername.setText(String.format("%s", mRanking.getFullName()));
            } else {
                mTextUsername.setText(String.format("%s %s", mRanking.getFirstName(), mRanking.getLastName()));
            }
            ImageUtils.loadImagAvatar(mActivity, mRanking.getAvatar(), mImageAvatar);
            // The request is sent from initView, so its reply can arrive after the dialog is gone;
            // onSuccess checks isShowing for that.
            getMemberRanking(mRanking);
        }

    }

    private void resizeDialog() {
        ViewGroup.LayoutParams params = mRootLayot.getLayoutParams();
        // Same sizing as the exam dialog but at 87%: a 1080-pixel-wide screen gives (int)(1080 *
        // 0.87) = 939.
        params.width = (int) (CommonUtils.getWidthScreen(mActivity) * 0.87);
        mRootLayot.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dialog_bounce_in));

    }

    @OnClick(R.id.result_dialog_btn_ok)
    protected void dimissDialog() {
        // The sound plays before dismiss, and the callback fires last, after the bounce-out
        // animation starts.
        mClickButton.start();
        dismiss();
        mRootLayot.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dialog_bounce_out));
        if (mShowResultDialogInterface != null) {
            mShowResultDialogInterface.onDismissDialog();
        }
    }

    private void setupUI(RankingResponse rankingResponse) {
        // The test time is set whether or not member scores came back; a quiz time of 30 reads as
        // the test_time text, then " 30 ", then the minute text.
        mTextTestTime.setText(String.format(mActivity.getString(R.string.test_time) + " %s " + mActivity.getString(R.string.minute), String.valueOf(rankingResponse.getQuizTime())));
        ArrayList<MemberScore> memberScores = rankingResponse.getMemberScore();
        // A null member-score list leaves the score lines, section summary and pass icon as the
        // layout defines them.
        if (memberScores != null) {
            mTextLatestScore.setText(String.format(mActivity.getString(R.string.latest_score) + "  %s/%s  ", String.valueOf(rankingResponse.getLastTestScore()), rankingResponse.getQuizScore()));
            mTextMaxScore.setText(String.format(mActivity.getString(R.string.best_score) + "  %s/%s  ", rankingResponse.getTestScore(), rankingResponse.getQuizScore()));
            String rs = "";
            // Each section adds "title: score" plus two spaces, so sections A=10 and B=20 give "A:
            // 10  B: 20  ", trailing spaces included.
            for (int i = 0; i < memberScores.size(); i++) {
                rs += memberScores.get(i).getSectionTitle() + ": " + memberScores.get(i).getSectionScore() + "  ";
            }
            mTextResultDetail.setText(rs);

            if (rankingResponse.isPass()) {
                mIconStatus.setImageResource(R.drawable.ic_done);
            } else {
                mIconStatus.setImageResource(R.drawable.ic_not_done);
            }
        }
    }

    /**
     * Only calls the constructor; no listener is set here.
     */
    public static ResultAlert newInstance(Activity context, Ranking ranking, String quizId) {
        ResultAlert resultDialog = new ResultAlert(context, ranking, quizId);
        return resultDialog;
    }

    private void getMemberRanking(final Ranking ranking) {
        // A TreeMap keeps the parameters ordered by key when they are handed to UserService.
        SortedMap<String, String> params = new TreeMap<>();
        params.put("member_id", String.valueOf(ranking.getMemberId()));
        DebugUtils.debug("debug_member_id", String.valueOf(ranking.getMemberId()));
        params.put(Const.TEXT_QUIZ_ID, String.valueOf(mQuizId));

        UserService.getMemberQuizRank(mActivity, params, new JlptCallBack(mActivity) {
            @Override
            public void onFailure(Request request) {

            }

            @Override
            public void onSuccess(String mResult) {
                // An empty reply is skipped without parsing.
                if (!StringUtils.isEmpty(mResult)) {
                    final RankingResponse rankingResponse = new Gson().fromJson(mResult, RankingResponse.class);

                    // Only update the views while the dialog is still on screen
                    if (isShowing()) {
                        // Posting to the UI thread lets setupUI touch views whichever thread
                        // delivers onSuccess.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setupUI(rankingResponse);
                            }
                        });
                    }
                }
            }
        });
    }
}
