/*
 * Base activity for screens that share a left navigation drawer and a custom action bar. onCreate
 * inflates the subclass layout, lets the subclass read its arguments, binds the drawer views
 * through ButterKnife and then calls the subclass initView. onStart fills the drawer header from
 * the stored login account. Each drawer item closes the drawer and, after a short delay, opens its
 * screen. Protected items send users who are not logged in to the login screen, and an item is
 * skipped when getType reports that its screen is already showing. Most moves finish the current
 * screen unless it is home, while home and logout restart the task at MainActivity.
 */
package com.almevik.jlptquiz.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.almevik.jlptquiz.JapanApplication;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.activity.ContactActivity;
import com.almevik.jlptquiz.activity.EditprofileActivity;
import com.almevik.jlptquiz.activity.FaqActivity;
import com.almevik.jlptquiz.activity.LoginActivity;
import com.almevik.jlptquiz.activity.MainActivity;
import com.almevik.jlptquiz.activity.PaymentActivity;
import com.almevik.jlptquiz.activity.PointHistoryActivity;
import com.almevik.jlptquiz.activity.SettingActivity;
import com.almevik.jlptquiz.activity.TermActivity;
import com.almevik.jlptquiz.activity.TestHistoryActivity;
import com.almevik.jlptquiz.model.User;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.service.response.LoginResponse;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.DialogUtils;
import com.almevik.jlptquiz.util.ImageUtils;
import com.almevik.jlptquiz.util.PrefUtils;
import com.almevik.jlptquiz.util.StringUtils;
import com.almevik.jlptquiz.view.JlptTextView;
import com.squareup.okhttp.Request;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Subclasses supply the layout, argument parsing, view setup, screen type and title through the
 * abstract methods.
 */
public abstract class NavigationDrawerActivity extends AppCompatActivity {

    /**
     * Set by ButterKnife.bind in onCreate; it is null before that call and after the returned
     * unbinder is unbound.
     */
    @BindView(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_view)
    protected NavigationView mNavigationView;
    /**
     * The left action-bar button, found in the custom action-bar layout, which toggles the drawer.
     */
    private View mBtnMenu;
    /**
     * Delay in milliseconds between closing the drawer and running a drawer action. Every handler
     * except goHome waits this long.
     */
    private final int NAVIGATION_DUARTION = 200;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialized before any layout is inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The layout must be set before ButterKnife.bind and the findViewById calls in
        // setActionBar, because both look views up in it.
        setContentView(getContentView());
        // getArguments runs before binding, so subclasses may read only intent data there, not
        // bound views.
        getArguments();
        setStatusBarColor();
        // Binding must precede initView so that subclasses can use mDrawerLayout and
        // mNavigationView in their setup.
        ButterKnife.bind(this);
        setActionBar();
        // initView runs last, after the action bar exists and every field is bound.
        initView();
    }

    private void setStatusBarColor() {
        // Window.setStatusBarColor exists only from Lollipop, so older devices keep their default
        // status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to paint that
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.dark_gray));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The header is rebuilt on every start, so returning after a login or logout shows the
        // right buttons without recreating the activity.
        if (PrefUtils.isLogin(this)) {
            // While logged in, each drawer opening refreshes the account from the server to update
            // the points shown. Set, not added, so a later start replaces it instead of adding one.
            mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    getInfo();
                }
            });

            // The account is read from preferences, and the header shows the values saved at the
            // last login or refresh.
            User account = PrefUtils.getLoginAccount(this);
            mNavigationView.findViewById(R.id.btn_login).setVisibility(View.GONE);
            mNavigationView.findViewById(R.id.txt_username).setVisibility(View.VISIBLE);
            // An empty avatar skips loading, leaving whatever image the layout provides.
            if (!StringUtils.isEmpty(account.getAvatar())) {

                ImageUtils.loadImageWithoutCache(this, account.getAvatar(), (CircleImageView) mNavigationView.findViewById(R.id.profile_image));
            }
            ((TextView) mNavigationView.findViewById(R.id.txt_username)).setText(PrefUtils.getLoginAccount(this).getFullName().toUpperCase());
            ((TextView) mNavigationView.findViewById(R.id.header_main_point)).setText(String.format("%s Points", PrefUtils.getLoginAccount(this).getPoint()));
            // Logged in means the login button is hidden and the logout button is shown; the else
            // branch reverses both and hides the name.
            mNavigationView.findViewById(R.id.btn_logout).setVisibility(View.VISIBLE);
        } else {
            mNavigationView.findViewById(R.id.btn_login).setVisibility(View.VISIBLE);
            mNavigationView.findViewById(R.id.txt_username).setVisibility(View.GONE);
            mNavigationView.findViewById(R.id.btn_logout).setVisibility(View.GONE);
        }
        // The NavigationView's first child is its menu list; the null check covers a view with no
        // children, and the cast assumes that child is a NavigationMenuView.
        NavigationMenuView navigationMenuView = (NavigationMenuView) mNavigationView.getChildAt(0);
        if (navigationMenuView != null) {
            navigationMenuView.setVerticalScrollBarEnabled(false);
        }
    }

    /**
     * Closes the drawer, then after the delay opens login for guests. For logged-in users it opens
     * profile editing only when getLoginType returns true; otherwise it does nothing.
     */
    @OnClick(R.id.profile_image)
    public void onProfileImage() {
        getBaseApplication().onClickButton();
        mDrawerLayout.closeDrawer(GravityCompat.START);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PrefUtils.isLogin(NavigationDrawerActivity.this)) {
                    goToLogin();
                } else {
                    if (PrefUtils.getLoginType(NavigationDrawerActivity.this)) {
                        Intent intent = new Intent(NavigationDrawerActivity.this, EditprofileActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }, NAVIGATION_DUARTION);
    }

    /**
     * Layout resource id for setContentView. It must contain every id bound by ButterKnife plus
     * R.id.toolbar, or binding and setActionBar fail.
     */
    protected abstract int getContentView();

    protected JapanApplication getBaseApplication() {
        return (JapanApplication) this.getApplication();
    }

    /**
     * Called in onCreate after setContentView and before binding, for subclasses to read their
     * intent extras.
     */
    protected abstract void getArguments();

    /**
     * Replaces the standard action bar with layout_actionbar as a custom view. The custom view's
     * parent toolbar gets zero padding and insets so the custom view spans the full width.
     */
    private void setActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.layout_actionbar);
        getSupportActionBar().setElevation(10);
        Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        JlptTextView title = (JlptTextView) findViewById(R.id.tv_title_small);
        // The title is set once here, so a later change in getTitleActivity's value is not shown
        // until the activity is recreated.
        title.setText(getTitleActivity());

        mBtnMenu = findViewById(R.id.btn_left);
        mBtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseApplication().onClickButton();
                // The same button both opens and closes the drawer depending on its current state.
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    protected abstract void initView();

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a second press leaves the screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.btn_login)
    public void onLogin() {
        getBaseApplication().onClickButton();
        mDrawerLayout.closeDrawer(GravityCompat.START);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToLogin();
            }
        }, NAVIGATION_DUARTION);
    }

    /**
     * Unlike the other items, this runs at once without the delay. From any screen but home it
     * starts MainActivity with CLEAR_TASK and NEW_TASK, which leaves home as the only activity in
     * the task.
     */
    @OnClick(R.id.btn_home)
    public void goHome() {
        getBaseApplication().onClickButton();
        if (getType() == Type.HOME) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens the screen only when the current screen is a different one; a guest is sent to login
     * instead.
     */
    @OnClick(R.id.btn_test_history)
    public void goTestHistory() {
        getBaseApplication().onClickButton();
        mDrawerLayout.closeDrawer(GravityCompat.START);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getType() != Type.TEST_HISTORY) {
                    if (!PrefUtils.isLogin(NavigationDrawerActivity.this)) {
                        goToLogin();
                    } else {
                        goToTestHistory();
                    }
                }
            }
        }, NAVIGATION_DUARTION);
    }

    @OnClick(R.id.btn_point_history)
    public void goPointHistory() {
        getBaseApplication().onClickButton();
        mDrawerLayout.closeDrawer(GravityCompat.START);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getType() != Type.POINT_HISTORY) {
                    if (!PrefUtils.isLogin(NavigationDrawerActivity.this)) {
                        goToLogin();
                    } else {
                        goToPointHistory();
                    }
                }
            }
        }, NAVIGATION_DUARTION);
    }

    /**
     * Same pattern as test history: skipped on the payment screen, and login is required first.
     */
    @OnClick(R.id.btn_payment)
    public void goPayment() {
        getBaseApplication().onClickButton();
        mDrawerLayout.closeDrawer(GravityCompat.START);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getType() != Type.PAYMENT) {
                    if (!PrefUtils.isLogin(NavigationDrawerActivity.this)) {
                        goToLogin();
                    } else {
                        goToPurchase();
                    }
                }
            }
        }, NAVIGATION_DUARTION);
    }

    /**
     * Settings also requires login, unlike help, FAQ and terms.
     */
    @OnClick(R.id.btn_settings)
    public void goSettings() {
        getBaseApplication().onClickButton();
        mDrawerLayout.closeDrawer(GravityCompat.START);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getType() != Type.SETTINGS) {
                    if (!PrefUtils.isLogin(NavigationDrawerActivity.this)) {
                        goToLogin();
                    } else {
                        goToSetting();
                    }
                }
            }
        }, NAVIGATION_DUARTION);
    }

    /**
     * Opens this app's store listing through the market scheme. If no installed app handles that
     * URI, startActivity throws ActivityNotFoundException, and the same listing is opened as a web
     * address instead. The current screen is never finished here.
     */
    @OnClick(R.id.btn_rate)
    public void goRating() {
        getBaseApplication().onClickButton();
        mDrawerLayout.closeDrawer(GravityCompat.START);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of the back stack; MULTIPLE_TASK together
                // with NEW_DOCUMENT opens it in a task of its own.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        }, NAVIGATION_DUARTION);
    }

    /**
     * Help and terms share TermActivity, which is told which text to show through Const.TEXT_TYPE:
     * 0 here, 1 in goTerm. No login is needed.
     */
    @OnClick(R.id.btn_help)
    public void goHelp() {
        getBaseApplication().onClickButton();
        mDrawerLayout.closeDrawer(GravityCompat.START);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getType() != Type.HELP) {
                    Intent intent = new Intent(NavigationDrawerActivity.this, TermActivity.class);
                    intent.putExtra(Const.TEXT_TYPE, 0);
                    startActivity(intent);
                    // Finishing every screen except home keeps home at the bottom of the back
                    // stack and avoids stacking drawer screens on top of one another.
                    if (getType() != Type.HOME) {
                        finish();
                    }
                }
            }
        }, NAVIGATION_DUARTION);
    }

    /**
     * No login is needed for the FAQ; on the FAQ screen itself the item only closes the drawer.
     */
    @OnClick(R.id.btn_faq)
    public void goFaq() {
        getBaseApplication().onClickButton();
        mDrawerLayout.closeDrawer(GravityCompat.START);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getType() != Type.FAQ) {
                    Intent intent = new Intent(NavigationDrawerActivity.this, FaqActivity.class);
                    startActivity(intent);
                    if (getType() != Type.HOME) {
                        finish();
                    }
                }
            }
        }, NAVIGATION_DUARTION);
    }

    @OnClick(R.id.btn_term)
    public void goTerm() {
        getBaseApplication().onClickButton();
        mDrawerLayout.closeDrawer(GravityCompat.START);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getType() != Type.TERM) {
                    Intent intent = new Intent(NavigationDrawerActivity.this, TermActivity.class);
                    intent.putExtra(Const.TEXT_TYPE, 1);
                    startActivity(intent);
                    if (getType() != Type.HOME) {
                        finish();
                    }
                }
            }
        }, NAVIGATION_DUARTION);
    }

    /**
     * Contact requires login, and goes through goToContact, which follows the same
     * finish-unless-home rule.
     */
    @OnClick(R.id.btn_contact)
    public void goContact() {
        getBaseApplication().onClickButton();
        mDrawerLayout.closeDrawer(GravityCompat.START);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getType() != Type.CONTACT) {
                    if (!PrefUtils.isLogin(NavigationDrawerActivity.this)) {
                        goToLogin();
                    } else {
                        goToContact();
                    }
                }
            }
        }, NAVIGATION_DUARTION);
    }

    /**
     * After the drawer closes, a confirmation dialog asks before logging out. Only the positive
     * button acts; the other callback is empty, so cancelling leaves the user logged in.
     */
    @OnClick(R.id.btn_logout)
    public void goLogout() {
        getBaseApplication().onClickButton();
        mDrawerLayout.closeDrawer(GravityCompat.START);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.requestConfirmation(
                        NavigationDrawerActivity.this,
                        getString(R.string.message_confirm_logout),
                        new DialogUtils.OnDialogListenner() {
                            @Override
                            public void onClickPositive() {
                                logout();
                            }

                            @Override
                            public void onClickNavigate() {
                            }
                        }
                );
            }
        }, NAVIGATION_DUARTION);
    }

    /**
     * Identifies the current screen. Every drawer action compares against it to skip reopening the
     * same screen, and to keep home alive when moving elsewhere.
     */
    public abstract Type getType();

    private void goToPurchase() {
        Intent intent = new Intent(this, PaymentActivity.class);
        startActivity(intent);
        if (getType() != Type.HOME) {
            finish();
        }
    }

    /**
     * Guests hitting a protected item land here. Login replaces the current screen, except home,
     * which stays below it.
     */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        if (getType() != Type.HOME) {
            finish();
        }
    }

    /**
     * Clears the stored login, then restarts the task at MainActivity. CLEAR_TASK removes every
     * activity already in the task, this one included, so no finish call is needed.
     */
    private void logout() {
        PrefUtils.logout(this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void goToTestHistory() {
        Intent intent = new Intent(this, TestHistoryActivity.class);
        startActivity(intent);
        if (getType() != Type.HOME) {
            finish();
        }
    }

    final void goToContact() {
        Intent intent = new Intent(this, ContactActivity.class);

        startActivity(intent);

        if (getType() != Type.HOME) {
            finish();
        }
    }

    private void goToPointHistory() {
        Intent intent = new Intent(this, PointHistoryActivity.class);

        startActivity(intent);

        if (getType() != Type.HOME) {
            finish();
        }
    }

    private void goToSetting() {
        Intent intent = new Intent(this, SettingActivity.class);

        startActivity(intent);

        if (getType() != Type.HOME) {
            finish();
        }
    }

    /**
     * Validates the stored token with the server and, on success, saves the returned user and
     * shows its points in the header. Triggered each time the drawer opens while logged in.
     */
    private void getInfo() {
        SortedMap<String, String> params = new TreeMap<>();
        // The token is read from the saved account, so getLoginAccount must return a non-null
        // account here; this is only reached after isLogin was true in onStart.
        params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(this).getToken());

        UserService.tokenValid(this, params, new JlptCallBack(this) {
            @Override
            public void onFailure(Request request) {
                // A failure is only logged, so the header keeps showing the previously saved
                // points.
                DebugUtils.debug("Failed", "fail");
            }

            @Override
            public void onSuccess(String response) {
                DebugUtils.debug("Body", "" + response);
                // The body is parsed twice: first as BaseResponse to check the error flag, then as
                // LoginResponse to get the user. An error response, or a body that parses to null,
                // leaves the saved account unchanged.
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                if (baseResponse != null && !baseResponse.hasError()) {
                    LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);
                    if (loginResponse != null) {
                        User user = loginResponse.getUser();
                        // The refreshed user overwrites the saved account, so the next onStart
                        // also shows the new name, avatar and points.
                        PrefUtils.saveLoginAccount(NavigationDrawerActivity.this, user);
                        // The header update is posted with runOnUiThread so it touches the view on
                        // the main thread whichever thread delivers this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) mNavigationView.findViewById(R.id.header_main_point)).setText(String.format("%s Points", PrefUtils.getLoginAccount(NavigationDrawerActivity.this).getPoint()));
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Text for the action-bar title, read once in setActionBar during onCreate.
     */
    public abstract String getTitleActivity();

    /**
     * One constant per drawer destination. A subclass returns its own from getType; login, profile
     * editing and the store have no constant because no check compares against them.
     */
    public enum Type {
        HOME, TEST_HISTORY, POINT_HISTORY, PAYMENT, SETTINGS, CONTACT, TERM, FAQ, HELP
    }
}
