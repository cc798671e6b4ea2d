/*
 * Registration screen: the upper half shows an auto-advancing intro pager over a wide background
 * image that pans slowly, and below it is a sign-up form. initView sizes the layout, wires the
 * pager, starts the timed page cycle on mHandler and sets input filters; onDestroy empties
 * mHandler's queue. The sign-up button runs signIn, which checks connectivity and calls validate.
 * validate also copies the field texts into the m* strings, which signIn then sends through
 * UserService.userRegister, showing the outcome in dialogs on the UI thread. The other buttons
 * open the terms screen, go back, or close with RESULT_OK.
 */
package com.almevik.jlptquiz.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.adapter.IntroducePagerApdater;
import com.almevik.jlptquiz.base.BaseActivity;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.DialogUtils;
import com.almevik.jlptquiz.util.InputTextUtils;
import com.almevik.jlptquiz.util.StringUtils;
import com.almevik.jlptquiz.view.CircleIndicator;
import com.squareup.okhttp.Request;

import java.util.SortedMap;
import java.util.TreeMap;

public class RegisterActivity extends BaseActivity {

    /**
     * The annotated fields are package or protected visible because the binder in this package
     * assigns and clears them directly.
     */
    @BindView(R.id.top_layout)
    RelativeLayout mTopLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.circle_indicator)
    CircleIndicator mCircleIndicator;
    @BindView(R.id.horizontal_scrollview)
    HorizontalScrollView mHorizontalScrollView;
    @BindView(R.id.background)
    ImageView mImageBackground;
    @BindView(R.id.register_edit_email)
    protected EditText mEditEmail;
    @BindView(R.id.register_edit_password)
    protected EditText mEditPassword;
    @BindView(R.id.register_edit_confirm_password)
    protected EditText mEditConfirmPassword;
    @BindView(R.id.register_edit_first_name)
    protected EditText mEditFirstname;
    @BindView(R.id.register_edit_last_name)
    protected EditText mEditLastname;

    /**
     * Created in initView and runs the pager cycle. mRunnable is the one pending step, kept so
     * that a new page selection can cancel it.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    /**
     * Filled by validate from the edit texts; signIn reads them only after validate has returned
     * no error.
     */
    private String mEmail;
    private String mPassword;

    private String mConfirmPassword;
    private String mFirstname;
    private String mLastname;

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void getArguments() {

    }

    @Override
    protected void initView() {
        CommonUtils.dismissSoftKeyboard(findViewById(R.id.register_root_view), this);
        setStatusBarColor();
        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) mImageBackground.getLayoutParams();
        // The image is made 1.3 times the screen width to leave room for panning. On a 1080 px
        // screen it becomes 1404 px wide, giving 324 px of travel.
        imgParams.width = (int) (CommonUtils.getWidthScreen(this) * 1.3);
        mImageBackground.setLayoutParams(imgParams);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopLayout.getLayoutParams();
        // The top area takes half the screen height, for example 960 px on a 1920 px screen.
        params.height = (int) (CommonUtils.getHeightScreen(this) * 0.5);
        mTopLayout.setLayoutParams(params);

        mHandler = new Handler();
        mViewPager.setAdapter(new IntroducePagerApdater(this));
        // Each selection cancels the pending step and schedules the next one 3000 ms later.
        // Position 2 is treated as the last page and wraps to 0; any other position advances by
        // one, giving 0→1→2→0. Manual swipes also restart the 3 s wait.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (position == 2) {
                            mViewPager.setCurrentItem(0);
                        } else {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        }
                    }
                };
                if (mHandler != null) {
                    mHandler.postDelayed(mRunnable, 3000);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scrolling background image
                final int x = (int) ((mViewPager.getWidth() * position + positionOffsetPixels) * computeFactor());
                mHorizontalScrollView.scrollTo(x, 0);
            }

            /**
             * Factor used for slow scrolling when sliding the wallpaper
             */

            private float computeFactor() {
                // The image's extra width is divided by the pager's total scroll range, so the
                // last page lines up with the image's right edge and the background moves more
                // slowly than the pages.
                return (float) (mImageBackground.getWidth() - mViewPager.getWidth())
                        / (mViewPager.getWidth() * (mViewPager.getAdapter().getCount() - 1));
            }
        });
        // The indicator is attached after the adapter is set, so it can read the page count.
        mCircleIndicator.setViewPager(mViewPager);

        // Starts the cycle by moving to page 1 after 4 seconds; after that, onPageSelected
        // schedules each further step. All go on mHandler, which onDestroy clears.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(1);
            }
        }, 4000);

        // setFilters replaces any filters declared in the layout. The password fields therefore
        // get both of their filters here, applied in array order.
        mEditFirstname.setFilters(new InputFilter[] { InputTextUtils.noStartWithWhiteSpace() });
        mEditLastname.setFilters(new InputFilter[] { InputTextUtils.noStartWithWhiteSpace() });
        mEditEmail.setFilters(new InputFilter[] { InputTextUtils.noHasWhiteSpace() });
        mEditPassword.setFilters(new InputFilter[] { InputTextUtils.noHasWhiteSpace(), InputTextUtils.maxLengthPassword() });
        mEditConfirmPassword.setFilters(new InputFilter[] { InputTextUtils.noHasWhiteSpace(), InputTextUtils.maxLengthPassword() });

        mEditFirstname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so either an Enter key event or the Done action
                // triggers this. Focus jumps to the last name if it is empty and to the email
                // otherwise. Returning false lets the default editor handling run as well.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (StringUtils.isEmpty(mEditLastname.getText().toString())) {
                        mEditLastname.requestFocus();
                    } else {
                        mEditEmail.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    private void setStatusBarColor() {
        // The status bar colour is set only on API 21 and above. The system-bar-backgrounds flag
        // is needed for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @OnClick(R.id.register_btn_term)
    protected void goToTerm() {
        getBaseApplication().onClickButton();
        Intent intent = new Intent(this, TermLoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_back)
    protected void goBack() {
        getBaseApplication().onClickButton();
        finish();
    }

    @OnClick(R.id.register_btn_close)
    protected void onClose() {
        getBaseApplication().onClickButton();
        // Unlike goBack, which sets no result, this returns RESULT_OK, so the calling screen can
        // tell a close from a back.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.register_btn_sign_up)
    protected void signIn() {
        getBaseApplication().onClickButton();
        // When offline, a fixed error text is shown and nothing is validated or sent.
        if (!CommonUtils.hasConnected(RegisterActivity.this)) {
            DialogUtils.showErrorDialog(RegisterActivity.this, "Mất Kết Nối!");
        } else {
            // validate must run before the map is built, because it fills the m* fields read
            // below.
            String error = validate();
            if (!StringUtils.isEmpty(error)) {
                DialogUtils.showMessageDialog(this, error);
            } else {
                // The loading dialog is dismissed in both onFailure and onSuccess.
                final Dialog dialog = DialogUtils.showLoadingDialog(this);
                dialog.show();
                // A TreeMap keeps the four parameters ordered by key.
                SortedMap<String, String> params = new TreeMap<>();
                params.put(Const.TEXT_EMAIL, mEmail);
                params.put(Const.TEXT_FIRST_NAME, mFirstname);
                params.put(Const.TEXT_LAST_NAME, mLastname);
                params.put(Const.TEXT_PASSWORD, mPassword);
                UserService.userRegister(this, params, new JlptCallBack(this) {
                    @Override
                    public void onFailure(Request request) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(final String body) {
                        dialog.dismiss();
                        // If the body is empty or Gson cannot parse it, nothing happens beyond the
                        // dismissal of the loading dialog.
                        if (!StringUtils.isEmpty(body)) {
                            try {
                                BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);
                                if (baseResponse.hasError()) {
                                    // The handler is set before baseResponse.showError() is
                                    // called, so it is in place for any code that call reports.
                                    baseResponse.setResponseErrorInterface(new BaseResponse.ResponseErrorInterface() {
                                        @Override
                                        public void showError(final int error) {
                                            RegisterActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String errRs = "";
                                                    // Code 3 maps to error_exist_email, 2 to
                                                    // message_401_error and 99 to error_server_system.
                                                    // Any other code leaves errRs empty, and a message
                                                    // dialog with empty text is still shown.
                                                    switch (error) {
                                                        case 3:
                                                            errRs = RegisterActivity.this.getString(R.string.error_exist_email);
                                                            break;
                                                        case 2:
                                                            errRs = RegisterActivity.this.getString(R.string.message_401_error);
                                                            break;
                                                        case 99:
                                                            errRs = RegisterActivity.this.getString(R.string.error_server_system);
                                                            break;
                                                    }
                                                    DialogUtils.showMessageDialog(RegisterActivity.this, errRs);
                                                }
                                            });
                                        }
                                    });
                                    baseResponse.showError();
                                } else {
                                    RegisterActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On success, the positive button closes this screen
                                            // and the other button does nothing.
                                            DialogUtils.showMessageDialog(RegisterActivity.this, getString(R.string.success), RegisterActivity.this.getString(R.string.mess_check_pass_in_email_inbox), new DialogUtils.OnDialogListenner() {
                                                @Override
                                                public void onClickPositive() {
                                                    RegisterActivity.this.finish();
                                                }

                                                @Override
                                                public void onClickNavigate() {

                                                }
                                            });
                                        }
                                    });
                                }
                            } catch (JsonSyntaxException e) {
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Copies all five fields into the m* strings and returns the first failing message, or an
     * empty string if every check passes. Emptiness is checked first, in the order first name,
     * last name, email, password, confirm; then come email format, password match and a minimum
     * length of 8. A blank email therefore gives register_error_1, not _7. Matching passwords
     * "abcdefg" (7 chars) with a valid email reach the last check and return register_error_8.
     */
    private String validate() {
        mEmail = mEditEmail.getText().toString();
        mPassword = mEditPassword.getText().toString();
        mConfirmPassword = mEditConfirmPassword.getText().toString();
        mFirstname = mEditFirstname.getText().toString();
        mLastname = mEditLastname.getText().toString();
        return StringUtils.isEmpty(mFirstname) ? getString(R.string.register_error_5)
                : StringUtils.isEmpty(mLastname) ? getString(R.string.register_error_6)
                : StringUtils.isEmpty(mEmail) ? getString(R.string.register_error_1)
                : StringUtils.isEmpty(mPassword) ? getString(R.string.register_error_2)
                : StringUtils.isEmpty(mConfirmPassword) ? getString(R.string.register_error_3)
                : !StringUtils.isEmailValid(mEmail) ? getString(R.string.register_error_7)
                : !mPassword.equals(mConfirmPassword) ? getString(R.string.register_error_4)
                : mPassword.length() < 8 ? getString(R.string.register_error_8)
                : "";
    }

    /**
     * The intro pager's pending steps go with the screen, so the cycle no longer holds it.
     */
    @Override
    protected void onDestroy() {
        // The null token removes everything pending on mHandler: the 4 s start and the current 3 s
        // step.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
