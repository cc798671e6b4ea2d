/*
 * Runs the login screen: email and password login plus Facebook and Google sign-in, each ending in
 * a UserService call. On success the screen saves the returned user with PrefUtils and closes. The
 * social flows fill shared fields (mEmail, mFirstName, mLastName, mUserId, mFullname,
 * mOpenAccessToken, mOpenIdType) in their callbacks and then call login(), which posts them. The
 * normal flow reads the two edit texts, validates them and posts email and password. Facebook and
 * Google results return through onActivityResult, while an intro ViewPager auto-advances on
 * mHandler and drives a parallax scroll of a wider background image.
 */
package com.almevik.jlptquiz.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.adapter.IntroducePagerApdater;
import com.almevik.jlptquiz.base.BaseActivity;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.service.response.LoginResponse;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.DialogUtils;
import com.almevik.jlptquiz.util.InputTextUtils;
import com.almevik.jlptquiz.util.PrefUtils;
import com.almevik.jlptquiz.util.StringUtils;
import com.almevik.jlptquiz.view.CircleIndicator;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because initGoogleAPI passes this activity to
 * enableAutoManage as the failure listener.
 */
public class LoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code shared by the Google sign-in intent and the recovery intent launched from
     * RetrieveTokenTask, so both results reach handleSignIn through onActivityResult.
     */
    private static final int RC_SIGN_IN = 1;
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * EMAIL, NAME and ID are keys read from the Facebook Graph JSON; FACEBOOK and GOOGLE are the
     * values sent as mOpenIdType.
     */
    public static final String FACEBOOK = "facebook";
    public static final String EMAIL = "email";
    public static final String NAME = "name";
    public static final String ID = "id";
    private static final String GOOGLE = "google";
    private static final List<String> AUTH_SCOPES = new ArrayList<>(Arrays.asList(
            "https://www.googleapis.com/auth/plus.login",
            "https://www.googleapis.com/auth/drive.appdata",
            "https://www.googleapis.com/auth/plus.profile.emails.read"));
    /**
     * Built once by the static block below: "oauth2:" followed by the scopes, separated by single
     * spaces.
     */
    private static final String AUTH_TOKEN_TYPE;

    static {
        StringBuilder sb = new StringBuilder();
        sb.append("oauth2:");
        // A space is appended after every scope, so the trim removes only the last one; scopes a
        // and b give "oauth2:a b " and then "oauth2:a b".
        for (String scope : AUTH_SCOPES) {
            sb.append(scope);
            sb.append(" ");
        }
        AUTH_TOKEN_TYPE = sb.toString().trim();
    }

    /**
     * Read permissions passed to logInWithReadPermissions; email is requested so the Graph
     * response can carry the email field read in onCompleted.
     */
    private static final List<String> FACEBOOK_PERMISSIONS = Arrays.asList("public_profile", "email");
    @BindView(R.id.background)
    ImageView mImageBackground;
    @BindView(R.id.horizontal_scrollview)
    HorizontalScrollView mHorizontalScrollView;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.top_layout)
    RelativeLayout mTopLayout;
    @BindView(R.id.login_edit_username)
    protected EditText mEditUsername;
    @BindView(R.id.login_edit_password)
    protected EditText mEditPassword;
    @BindView(R.id.circle_indicator)
    CircleIndicator mCircleIndicator;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Shared across the login flows: each social callback fills these fields and login() sends
     * them, while loginInNormal reuses mEmail and mPassword. Values from an earlier attempt remain
     * until they are overwritten.
     */
    private String mPassword, mEmail, mFirstName, mLastName, mUserId, mFullname, mOpenAccessToken, mOpenIdType;
    /**
     * mHandler runs the intro pager's delayed page changes; mRunnable is the advance currently
     * pending, replaced on each page selection.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    private CallbackManager callbackManager;
    /**
     * Request code for RegisterActivity; a RESULT_OK reply to it closes this screen too.
     */
    private final int OPEN_REGISTER = 100;


    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void getArguments() {

    }

    @Override
    protected void initView() {
        CommonUtils.dismissSoftKeyboard(findViewById(R.id.login_root_view), LoginActivity.this);
        setStatusBarColor();
        // callbackManager is used by loginWithFacebook and onActivityResult, and mGoogleApiClient
        // by onStart and signIn, so both must exist before any of those run.
        initFacebookAPI();
        initGoogleAPI();
        setUpView();
        // When the soft keyboard closes, both fields are made non-focusable so neither keeps the
        // focus; the touch listeners below make a field focusable again when it is tapped.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                DebugUtils.debug("tag", "" + isOpen);
                if (!isOpen) {
                    clearForcus();

                }
            }
        });


        // Returns false so the touch still reaches the EditText's own handling, which can take
        // focus now that the field is focusable again.
        mEditPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEditPassword.setFocusableInTouchMode(true);
                return false;
            }
        });
        mEditUsername.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEditUsername.setFocusableInTouchMode(true);
                return false;
            }
        });


    }

    private void setStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    private void setUpView() {
        // The background is made 1.3 screen widths wide, leaving 0.3 screen widths of it to scroll
        // behind the pager in onPageScrolled.
        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) mImageBackground.getLayoutParams();
        imgParams.width = (int) (CommonUtils.getWidthScreen(this) * 1.3);
        mImageBackground.setLayoutParams(imgParams);
        // Both fields reject whitespace; only the password also gets the length cap from
        // InputTextUtils.
        mEditPassword.setFilters(new InputFilter[]{InputTextUtils.noHasWhiteSpace(), InputTextUtils.maxLengthPassword()});
        mEditUsername.setFilters(new InputFilter[]{InputTextUtils.noHasWhiteSpace()});
        mEditUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either a hardware Enter key or the IME Done action counts; returning false lets
                // the default editor action still run.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    mEditPassword.setFocusable(true);
                }
                return false;
            }
        });

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopLayout.getLayoutParams();
        // The top area takes half the screen height, for example 960 px on a 1920 px screen;
        // setLayoutParams below applies the change.
        params.height = (int) (CommonUtils.getHeightScreen(this) * 0.5);

        mTopLayout.setLayoutParams(params);
        // new Handler() binds to the looper of the thread running initView, so every pager step
        // posted on it runs there.
        mHandler = new Handler();
        mViewPager.setAdapter(new IntroducePagerApdater(this));
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Only one advance is pending at a time: a manual swipe cancels the step scheduled
                // for the previous page and starts a fresh 3-second wait.
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Page index 2 is treated as the last page, so the cycle returns to 0 from
                        // it and otherwise moves on by one. Each setCurrentItem fires
                        // onPageSelected again, which schedules the next step.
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
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Converts the pager's scroll position to pixels (page index times pager width
                // plus the in-page offset) and scales it, so the background moves more slowly than
                // the pages.
                int scrollX = (int) ((position * mViewPager.getWidth() + offsetPixels) * computeFactor());
                mHorizontalScrollView.scrollTo(scrollX, 0);
            }

            private float computeFactor() {
                // Ratio of the background's extra width to the pager's full scroll range. For
                // example, a 1404 px image, a 1080 px pager and 3 pages give (1404-1080)/(1080*2)
                // = 0.15, so at the last page (2160 px) the background has scrolled 324 px,
                // exactly its overflow.
                return (mImageBackground.getWidth() - mViewPager.getWidth()) / (float) (mViewPager.getWidth() * (mViewPager.getAdapter().getCount() - 1));
            }
        });
        mCircleIndicator.setViewPager(mViewPager);

        // Starts the auto-advance cycle: selecting page 1 after 4 s fires onPageSelected, which
        // schedules every later step. It goes on mHandler too, so onDestroy cancels it with the
        // rest.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(1);

            }
        }, 4000);

    }

    private void clearForcus() {
        // Making the fields non-focusable also takes the current focus away from them.
        mEditPassword.setFocusable(false);
        mEditUsername.setFocusable(false);
    }

    @OnClick(R.id.register_btn_term)
    protected void goToTerm() {
        getBaseApplication().onClickButton();
        Intent intent = new Intent(LoginActivity.this, TermLoginActivity.class);
        startActivity(intent);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            // Do something when keyboard visible
            Toast.makeText(this, "keyboard visible", Toast.LENGTH_SHORT).show();
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            // Do something when keyboard hidden
            Toast.makeText(this, "keyboard hidden", Toast.LENGTH_SHORT).show();
        }
    }


    private void initGoogleAPI() {
        // requestEmail lets handleSignIn read the account's email, which RetrieveTokenTask then
        // uses as the account name for getToken.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void initFacebookAPI() {
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    @OnClick(R.id.login_btn_login_facebook)
    protected void loginWithFacebook() {
        getBaseApplication().onClickButton();
        // The network check comes before any SDK call; when offline, only an error dialog is
        // shown.
        if (!CommonUtils.hasConnected(this)) {
            DialogUtils.showErrorDialog(this, getString(R.string.message_network_error));
        } else {
            DebugUtils.debug(TAG, "loginfacebook");
            // The callback is registered on each tap just before logInWithReadPermissions; the
            // login result reaches it through callbackManager in onActivityResult.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            final AccessToken accessToken = loginResult.getAccessToken();
                            // The Facebook token is kept in mOpenAccessToken so that login() sends
                            // it.
                            mOpenAccessToken = accessToken.getToken();

                            Profile.getCurrentProfile();
                            // Fields requested from the Graph "me" call; onCompleted reads email,
                            // name, id and first and last name from the returned JSON.
                            Bundle bundle = new Bundle();
                            bundle.putString(
                                    "fields",
                                    "id, name, first_name, last_name,email, gender, birthday, picture.type(large)"
                            );

                            GraphRequest request = GraphRequest.newMeRequest(accessToken,
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {
                                            DebugUtils.debug("devlog-->object", object.toString());
                                            // getString throws JSONException when a key is absent.
                                            // Fields read before the missing key keep their new
                                            // values, the rest keep earlier ones, mOpenIdType is
                                            // then not set, and login() still runs.
                                            try {
                                                mEmail = object.getString(EMAIL);
                                                mFullname = object.getString(NAME);
                                                mUserId = object.getString(ID);
                                                mFirstName = object.getString(Const.TEXT_FIRST_NAME);
                                                mLastName = object.getString(Const.TEXT_LAST_NAME);
                                                mOpenIdType = FACEBOOK;
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // Both social paths pass false to saveLoginType, where
                                            // loginInNormal passes true.
                                            PrefUtils.saveLoginType(LoginActivity.this, false);

                                            login();

                                        }
                                    });
                            request.setParameters(bundle);
                            request.executeAsync();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException exception) {

                        }
                    });
            LoginManager.getInstance().logInWithReadPermissions(this, FACEBOOK_PERMISSIONS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to callbackManager first; this is how the Facebook login result
        // reaches the callback registered in loginWithFacebook.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        DebugUtils.debug(TAG, "onActivityResult" + requestCode + ":1");
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignIn(result);
        } else if (requestCode == OPEN_REGISTER && resultCode == RESULT_OK) {
            // A registration that ended with RESULT_OK closes the login screen as well.
            finish();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On each start, tries to sign in without UI using a Google account granted earlier; if
        // the result is already available, it is not read here.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (!opr.isDone()) {
            // Wait for the silent sign-in to finish asynchronously.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            result.getSignInAccount();
        }
    }

    private void handleSignIn(GoogleSignInResult result) {
        // A null result shows the system error dialog and stops; a result that is not a success
        // returns without any message.
        if (result == null) {
            DialogUtils.showErrorDialog(this, getString(R.string.error_server_system));
            return;
        }
        if (result.isSuccess()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();
            mFirstName = acct.getGivenName();
            mLastName = acct.getFamilyName();
            mEmail = acct.getEmail();
            mFullname = acct.getDisplayName();
            mUserId = acct.getId();
            mOpenIdType = GOOGLE;
            // The token is fetched off the main thread, and login() runs from onPostExecute once
            // it arrives.
            new RetrieveTokenTask().execute(mEmail);

        }
    }

    @OnClick(R.id.login_btn_login_google)
    protected void signIn() {
        getBaseApplication().onClickButton();
        if (!CommonUtils.hasConnected(this)) {
            DialogUtils.showErrorDialog(this, getString(R.string.message_network_error));
        } else {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            // The result comes back to onActivityResult with RC_SIGN_IN and goes to handleSignIn.
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    private void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
            }
        });
    }

    /**
     * GoogleAuthUtil.getToken blocks, so it runs in doInBackground; onPostExecute runs on the main
     * thread, where it stores the token and calls login().
     */
    private class RetrieveTokenTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the account email passed from handleSignIn.
            String accountName = params[0];
            String scopes = AUTH_TOKEN_TYPE;
            String token = null;
            try {
                // On IOException or GoogleAuthException the token stays null. A
                // UserRecoverableAuthException launches its intent with RC_SIGN_IN so the user can
                // grant access, and null is still returned.
                token = GoogleAuthUtil.getToken(getApplicationContext(), accountName, scopes);
            } catch (IOException e) {

            } catch (UserRecoverableAuthException e) {
                startActivityForResult(e.getIntent(), RC_SIGN_IN);
            } catch (GoogleAuthException e) {
            }
            return token;
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            // login() runs with whatever token came back, null included, and the login type is
            // saved after the request has been started.
            mOpenAccessToken = token;
            login();
            PrefUtils.saveLoginType(LoginActivity.this, false);

        }
    }

    private void login() {
        // The loading dialog is shown before the request and dismissed in both callbacks.
        final Dialog dialog = DialogUtils.showLoadingDialog(this);
        dialog.show();
        // A TreeMap keeps the parameters ordered by key, as the SortedMap taken by UserService
        // requires.
        SortedMap<String, String> params = new TreeMap<>();
        params.put(Const.TEXT_EMAIL, mEmail);
        DebugUtils.debug("devlog_email", mEmail);
        params.put(Const.TEXT_FIRST_NAME, mFirstName);
        DebugUtils.debug("devlog_first_name", mFirstName);
        params.put(Const.TEXT_LAST_NAME, mLastName);
        DebugUtils.debug("devlog_last_name", mLastName);
        params.put(Const.TEXT_USER_ID, mUserId);
        DebugUtils.debug("devlog_user_id", mUserId);
        params.put(Const.TEXT_OPEN_ACCESS_TOKEN, mOpenAccessToken);
        params.put(Const.TEXT_OPEN_ID_TYPE, mOpenIdType);
        DebugUtils.debug("devlog_open_id_type", mOpenIdType);
        // JlptCallBack is given this activity; onFailure here only dismisses the dialog, leaving
        // the screen as it was.
        UserService.userSocialLogin(this, params, new JlptCallBack(LoginActivity.this) {
            @Override
            public void onFailure(Request request) {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String body) {

                // An empty body only dismisses the dialog and leaves the screen open, and a refused
                // login says so and keeps it open. finish() is posted with runOnUiThread so it
                // runs on the main thread whatever thread delivers this callback.
                if (!StringUtils.isEmpty(body)) {
                    LoginResponse loginResponse = new Gson().fromJson(body, LoginResponse.class);
                    if (loginResponse.hasError()) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                DialogUtils.showErrorDialog(LoginActivity.this, getString(R.string.message_server_error));
                            }
                        });
                    } else {
                        // This path saves only the user; the login type is saved by the social
                        // callers around their login() calls.
                        PrefUtils.saveLoginAccount(LoginActivity.this, loginResponse.getUser());
                        runOnUiThread(new Runnable() {
                            public void run() {
                                finish();
                            }
                        });
                    }
                }
                dialog.dismiss();
            }
        });

    }

    protected void goToHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK starts MainActivity as the root of a fresh task and
        // removes the activities of the existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.login_btn_login)
    protected void loginInNormal() {
        getBaseApplication().onClickButton();
        if (!CommonUtils.hasConnected(this)) {
            DialogUtils.showErrorDialog(this, getString(R.string.message_network_error));
        } else {
            // Both values are trimmed before validate and the request, so the values sent are
            // exactly those validate checked.
            mEmail = mEditUsername.getText().toString().trim();
            DebugUtils.debug(TAG, mEmail);
            mPassword = mEditPassword.getText().toString().trim();
            // validate returns an empty string when the input passes, otherwise the message to
            // show.
            String error = validate();
            if (!StringUtils.isEmpty(error)) {
                DialogUtils.showMessageDialog(this, error);
            } else {
                final Dialog dialog = DialogUtils.showLoadingDialog(this);
                dialog.show();
                SortedMap<String, String> params = new TreeMap<>();
                params.put(Const.TEXT_EMAIL, mEmail);
                params.put(Const.TEXT_PASSWORD, mPassword);
                UserService.userLogin(this, params, new JlptCallBack(this) {
                    @Override
                    public void onFailure(Request request) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String body) {
                        dialog.dismiss();
                        // The body is parsed as BaseResponse only to check for an error; on
                        // success it is parsed again as LoginResponse to get the user.
                        final BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);

                        if (baseResponse.hasError()) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    String message = "";
                                    // Result codes 2 and 3 both show login_error_account, 4 shows
                                    // the not-activated message, and any other code shows the
                                    // generic server error; a result of 4, for example, shows
                                    // mess_account_not_actived.
                                    switch (baseResponse.getResult()) {
                                        case 2:
                                            message = getString(R.string.login_error_account);
                                            break;
                                        case 3:
                                            message = getString(R.string.login_error_account);
                                            break;
                                        case 4:
                                            message = getString(R.string.mess_account_not_actived);
                                            break;
                                        default:
                                            message = getString(R.string.message_server_error);
                                            break;
                                    }
                                    DialogUtils.showErrorDialog(LoginActivity.this, message);
                                }
                            });


                        } else {
                            LoginResponse loginResponse = new Gson().fromJson(body, LoginResponse.class);
                            PrefUtils.saveLoginAccount(LoginActivity.this, loginResponse.getUser());
                            // true records a password login; both social paths save false.
                            PrefUtils.saveLoginType(LoginActivity.this, true);

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    finish();
                                }
                            });

                        }
                    }
                });

            }
        }
    }

    /**
     * Checks run in order and return the first failing message: an empty email gives login_error_2
     * whatever the password is, then the email format is checked, then an empty password gives
     * login_error_3.
     */
    private String validate() {

        if (StringUtils.isEmpty(mEmail) && StringUtils.isEmpty(mPassword)) {
            return getString(R.string.login_error_2);
        }
        if (StringUtils.isEmpty(mEmail)) {
            return getString(R.string.login_error_2);
        }

        if (!StringUtils.isEmailValid(mEmail)) {
            return getString(R.string.register_error_7);
        }

        if (StringUtils.isEmpty(mPassword)) {
            return getString(R.string.login_error_3);
        }

        return "";

    }

    @OnClick(R.id.login_btn_register)
    protected void goToRegister() {
        getBaseApplication().onClickButton();
        Intent intent = new Intent(this, RegisterActivity.class);
        // Started for a result, so a RESULT_OK from RegisterActivity also finishes this screen in
        // onActivityResult.
        startActivityForResult(intent, OPEN_REGISTER);
    }


    @OnClick(R.id.login_btn_close)
    protected void goBack() {
        getBaseApplication().onClickButton();
        finish();
    }

    @OnClick(R.id.login_btn_forgot)
    protected void onForgotPassword() {
        getBaseApplication().onClickButton();
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        startActivity(intent);

    }

    /**
     * The intro pager's pending steps go with the screen, so the cycle no longer holds it.
     */
    @Override
    protected void onDestroy() {
        // Passing null removes every callback and message on mHandler, including the 4-second
        // starter and the current mRunnable.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
