/*
 * Screen for requesting a password reset by email, with an auto-advancing intro pager whose
 * background image scrolls in parallax behind it. setUpView sizes the background and the top area
 * from the screen size and attaches the pager. It then starts a timer cycle on mHandler that
 * advances one page every three seconds and wraps from page 2 back to page 0. onSend checks the
 * network and the email format before calling the server, and reports the outcome in a dialog;
 * onDestroy clears every pending step on mHandler.
 */
package com.almevik.jlptquiz.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.adapter.IntroducePagerApdater;
import com.almevik.jlptquiz.base.BaseActivity;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.DialogUtils;
import com.almevik.jlptquiz.util.InputTextUtils;
import com.almevik.jlptquiz.util.StringUtils;
import com.almevik.jlptquiz.view.CircleIndicator;
import com.squareup.okhttp.Request;

import java.util.SortedMap;
import java.util.TreeMap;

public class ForgotPasswordActivity extends BaseActivity {

    @BindView(R.id.top_layout)
    RelativeLayout mTopLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.horizontal_scrollview)
    HorizontalScrollView mHorizontalScrollView;
    @BindView(R.id.background)
    ImageView mImageBackground;
    @BindView(R.id.circle_indicator)
    CircleIndicator mCircleIndicator;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    private Runnable mRunnable;
    private Handler mHandler;

    @Override
    protected int getContentView() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void getArguments() {

    }

    @Override
    protected void initView() {
        setStatusBarColor();
        setUpView();
    }

    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    private void setUpView() {
        // The filters keep whitespace out of the email field as it is typed, on top of the trim
        // applied when sending.
        mEtEmail.setFilters(new InputFilter[]{InputTextUtils.noHasWhiteSpace(), InputTextUtils.noStartWithWhiteSpace()});
        // set dynamic size background layout
        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) mImageBackground.getLayoutParams();
        // The image is made 30 percent wider than the screen to leave extra width for the parallax
        // scroll; the top area below takes half the screen height.
        imgParams.width = (int) (CommonUtils.getWidthScreen(this) * 1.3);

        mImageBackground.setLayoutParams(imgParams);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopLayout.getLayoutParams();
        params.height = (int) (CommonUtils.getHeightScreen(this) * 0.5);
        mTopLayout.setLayoutParams(params);
        //Initialize a Handler on the main thread
        mHandler = new Handler();
        mViewPager.setAdapter(new IntroducePagerApdater(this));

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Each selection, whether by timer or by a swipe, cancels the pending step and
                // starts a fresh 3 s wait, so a manual swipe resets the countdown.
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
                mRunnable = new Runnable() {
                    public void run() {
                        // position is the page captured at selection, while the else branch reads
                        // the current item when the step runs.
                        if (position == 2) {
                            mViewPager.setCurrentItem(0);
                        } else {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        }
                    }
                };
                if (mHandler != null)
                    mHandler.postDelayed(mRunnable, 3000);
             }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Maps pager scroll to background scroll: for example, with a 1000 px pager, a
                // 1300 px image and three pages, the factor is 300 / 2000 = 0.15, so halfway from
                // page 1 to page 2 gives (1000 + 500) × 0.15 = 225 px, and page 2 lands at 2000 ×
                // 0.15 = 300 px, the image's right edge.
                int x = (int) (((mViewPager.getWidth() * position) + positionOffsetPixels) * computeFactor());
                mHorizontalScrollView.scrollTo(x, 0);
            }

            private float computeFactor() {
                return (float) (mImageBackground.getWidth() - mViewPager.getWidth())
                        / (float) (mViewPager.getWidth() * (mViewPager.getAdapter().getCount() - 1));
            }
        });
        mCircleIndicator.setViewPager(mViewPager);
        // Starts the cycle: moving to page 1 fires onPageSelected, which schedules the 3 s timer.
        // Posted on mHandler too, so onDestroy cancels it with the rest.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(1);
            }
        }, 4000);
    }

    @OnClick(R.id.btn_send)
    public void onSend() {
        getBaseApplication().onClickButton();
        // The network and email checks both return before the loading dialog is shown, so a
        // rejected tap leaves nothing to dismiss.
        if (!CommonUtils.hasConnected(this)) {
            DialogUtils.showErrorDialog(this, getString(R.string.message_network_error));
            return;
        }
        if (!StringUtils.isEmailValid(mEtEmail.getText().toString().trim())) {
            DialogUtils.showErrorDialog(this, getString(R.string.register_error_7));
            return;
        }
        final Dialog dialog = DialogUtils.showLoadingDialog(this);
        dialog.show();
        // The request parameters carry only the trimmed email, under Const.TEXT_EMAIL.
        SortedMap<String, String> params = new TreeMap<>();
        params.put(Const.TEXT_EMAIL, mEtEmail.getText().toString().trim());
        UserService.forgotPassword(this, params, new JlptCallBack(this) {
            @Override
            public void onFailure(Request request) {
                DebugUtils.debug("dev", "onFailure");

                // A failed request closes the loading dialog without any message to the user.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(final String response) {
                DebugUtils.debug("Response",""+response);

                String body = response;
                    dialog.dismiss();
                    BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);
                    // Success and error differ only in which dialog appears; the server's error
                    // code is not shown here.
                    if (!baseResponse.hasError()) {
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               DialogUtils.showMessageDialog(ForgotPasswordActivity.this, getString(R.string.mess_check_pass_in_email_inbox));
                           }
                       });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showErrorDialog(ForgotPasswordActivity.this, getString(R.string.message_server_error));
                            }
                        });
                    }
            }
        });
    }


    @OnClick(R.id.login_btn_close)
    public void onClose() {
        getBaseApplication().onClickButton();
        finish();
    }

    /**
     * The intro pager's pending steps go with the screen, so the cycle no longer holds it.
     */
    @Override
    protected void onDestroy() {
        // The null token removes every callback on mHandler, both the 4 s start and the current 3
        // s step, so none fires after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
