/*
 * Shows an exam result dialog: initView adds one row per section score, marks pass or fail in
 * green or red, and sizes and animates the root layout. Four buttons either share the result
 * image, leave the screen, or close the dialog and report through OnActionResultListener. Sharing
 * runs GetBitmapAsync, which shows a loading dialog, downloads the image on a background thread,
 * then opens the Facebook share dialog or reports a network error on the main thread. initView
 * reads the bound view fields, so binding must run before it.
 */
package com.almevik.jlptquiz.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.BaseDialog;
import com.almevik.jlptquiz.model.SectionScore;
import com.almevik.jlptquiz.model.TestScore;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.DialogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ExamResultAlert extends BaseDialog {
    @BindView(R.id.view_result_detail)
    LinearLayout mResultView;

    @BindView(R.id.txt_pass_result)
    TextView mPassResult;

    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;

    /**
     * mActivity is kept alongside the dialog's own context because onBackPressed, getString and
     * ShareDialog.show need the activity itself.
     */
    private Activity mActivity;
    private TestScore mTestScore;

    private OnActionResultListener mOnActionResultListener;
    private MediaPlayer mClickButton;

    public ExamResultAlert(Activity context, TestScore testScore) {
        super(context);
        mActivity = context;
        mTestScore = testScore;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_result_exam;
    }

    @Override
    protected void initView() {
        // resizeDialog runs before the null check on mTestScore, so the dialog is sized and
        // animated even when there is no score.
        resizeDialog();
        // The click sound is played by shareResult and backToList; checkAnswers and resumeTest
        // never start it.
        mClickButton = MediaPlayer.create(getContext(), R.raw.button_click);

        if (mTestScore != null) {

            // Clearing first keeps rows from an earlier run of initView from piling up.
            mResultView.removeAllViews();
            for (SectionScore sectionScore : mTestScore.getSections()) {
                // The row is inflated with a null parent, so its root layout attributes are
                // dropped and addView gives it default LinearLayout params.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_section_score, null);
                ((TextView) view.findViewById(R.id.txt_section_title)).setText(sectionScore.getTitle());
                ((TextView) view.findViewById(R.id.txt_test_score)).setText(String.valueOf(sectionScore.getTestScore()));
                ((TextView) view.findViewById(R.id.txt_total_score)).setText(String.valueOf(sectionScore.getTotalScore()));
                mResultView.addView(view);
            }
            int strPass;
            if (mTestScore.isPass()) {
                strPass = R.string.test_pass;
            } else {
                strPass = R.string.test_fail;
            }
            // Text and color both follow isPass: a passing score shows test_pass in green, a
            // failing one test_fail in red.
            int colorPass = mTestScore.isPass() ? R.color.green : R.color.red;

            mPassResult.setText(strPass);
            mPassResult.setTextColor(ContextCompat.getColor(getContext(), colorPass));
        }
    }

    private void resizeDialog() {
        ViewGroup.LayoutParams params = mRootLayout.getLayoutParams();
        // Only the width changes, in place on the existing params: a 1080-pixel-wide screen gives
        // (int)(1080 * 0.82) = 885.
        params.width = (int) (CommonUtils.getWidthScreen(mActivity) * 0.82);
        mRootLayout.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dialog_bounce_in));
    }

    public void setOnActionResultListener(OnActionResultListener listener) {
        mOnActionResultListener = listener;
    }

    @OnClick(R.id.btn_result_share)
    protected void shareResult() {
        // The sound plays even when there is no score to share.
        mClickButton.start();
        // Without a score there is no result image to share.
        if (mTestScore == null) {
            return;
        }
        // A new task is built on every press because an AsyncTask can execute only once. A result
        // image string that new URL cannot parse throws MalformedURLException, an IOException, and
        // ends in the network-error dialog.
        GetBitmapAsync getBitmapAsync = new GetBitmapAsync(mTestScore.getResultImage());
        getBitmapAsync.execute();
    }

    @OnClick(R.id.btn_back_to_list)
    protected void backToList() {
        // The listener hears onDismiss before the screen goes back; this handler does not call
        // dismiss and instead relies on the activity's onBackPressed.
        if (mOnActionResultListener != null) {
            mOnActionResultListener.onDismiss();
        }
        mClickButton.start();
        mRootLayout.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dialog_bounce_out));
        mActivity.onBackPressed();
    }

    @OnClick(R.id.btn_check_answers)
    protected void checkAnswers() {
        // The dialog is dismissed first; then the listener gets onCheckAnswer followed by
        // onDismiss, in that order.
        dismiss();
        mRootLayout.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dialog_bounce_out));
        if (mOnActionResultListener != null) {
            mOnActionResultListener.onCheckAnswer();
            mOnActionResultListener.onDismiss();
        }
    }

    @OnClick(R.id.btn_resume_test)
    protected void resumeTest() {
        // Same sequence as checkAnswers, with onTestAgain as the action callback.
        dismiss();
        mRootLayout.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dialog_bounce_out));
        if (mOnActionResultListener != null) {
            mOnActionResultListener.onTestAgain();
            mOnActionResultListener.onDismiss();
        }
    }

    /** Downloads the result image and opens the Facebook share dialog with it. */
    public class GetBitmapAsync extends AsyncTask<Void, Void, Bitmap> {
        /**
         * progress is created in onPreExecute and closed in onPostExecute, both on the main
         * thread, so it is never null when onPostExecute runs.
         */
        private String src;
        private Dialog progress;

        public GetBitmapAsync(String src) {
            this.src = src;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = DialogUtils.showLoadingDialog(getContext());
            progress.show();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Runs off the main thread. decodeStream returns null for data it cannot decode,
                // which takes the same error path as a failed connection.
                URL url = new URL(src);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                return myBitmap;
            } catch (IOException e) {
                // Any I/O failure returns null, which onPostExecute reports.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmapuser) {
            // The loading dialog is closed before any branch, so it never stays up whatever the
            // outcome.
            progress.dismiss();
            // A failed download shares nothing and says so.
            if (bitmapuser == null) {
                DialogUtils.showErrorDialog(mActivity, mActivity.getString(R.string.message_network_error));
                return;
            }
            SharePhoto.Builder photo = new SharePhoto.Builder();
            photo.setBitmap(bitmapuser);

            SharePhoto photoTest = photo.build();
            SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(photoTest).build();
            ShareDialog.show(mActivity, photoContent);
        }
    }

    /**
     * checkAnswers and resumeTest each send one action callback followed by onDismiss; backToList
     * sends only onDismiss.
     */
    public interface OnActionResultListener {
        void onCheckAnswer();

        void onTestAgain();

        void onDismiss();
    }
}
