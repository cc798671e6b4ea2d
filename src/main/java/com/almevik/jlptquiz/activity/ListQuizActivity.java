/*
 * Shows the quizzes of one test level as swipeable overlapping cards, colored and titled for that
 * level. Pages of quizzes are fetched from the server, appended to the pager adapter and cached in
 * Realm; with no connection the cached quizzes for the level are shown instead. A level chooser
 * panel in the action bar can switch levels, which rebuilds the adapter and reloads from page 0.
 * Opening, ranking or buying a quiz first requires login. Buying goes through a confirm dialog and
 * a server call before the test starts. A finished test's result is merged back into the card
 * under the current pager position. mQuizLevel is kept as a numeric string and parsed with
 * Integer.parseInt throughout, and mPage holds the next page number to request.
 */
package com.almevik.jlptquiz.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.adapter.ListQuizPagerAdapter;
import com.almevik.jlptquiz.base.BaseActivity;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.Quiz;
import com.almevik.jlptquiz.model.QuizLevel;
import com.almevik.jlptquiz.model.User;
import com.almevik.jlptquiz.realm.RealmManager;
import com.almevik.jlptquiz.realm.RealmQuiz;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.QuizService;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.service.response.PurchaseQuizResponse;
import com.almevik.jlptquiz.service.response.QuizResponse;
import com.almevik.jlptquiz.util.AnimUtils;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.DialogUtils;
import com.almevik.jlptquiz.util.PrefUtils;
import com.almevik.jlptquiz.view.CardViewTranformer;
import com.almevik.jlptquiz.view.JlptTextView;
import com.almevik.jlptquiz.view.VelocityViewPager;
import com.almevik.jlptquiz.view.ViewComparator;
import com.squareup.okhttp.Request;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The activity serves as the pull-to-refresh listener and as the adapter's item listener, so card
 * taps, load-more, ranking and purchase events all arrive here.
 */
public class ListQuizActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ListQuizPagerAdapter.QuizItemListenner {

    public static final String QUIZ_LEVEL = "quiz_level";
    /**
     * Request code for TakeTestActivity; onActivityResult only merges results that arrive under
     * this code.
     */
    public static final int TAKE_TEST = 111;
    private static final String TAG = ListQuizActivity.class.getSimpleName();
    @BindView(R.id.root_view)
    CoordinatorLayout mMainLayout;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.view_pager)
    VelocityViewPager mViewPager;
    @BindView(R.id.view_level)
    LinearLayout mViewLevel;
    @BindView(R.id.layout_level_chooser)
    View mLevelChooser;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.tv_title)
    JlptTextView mTitle;
    @BindView(R.id.action_bar)
    View mActionBar;
    @BindView(R.id.btn_left)
    ImageView mBtnLeft;
    @BindView(R.id.btn_right)
    ImageView mBtnRight;
    @BindView(R.id.blur_view)
    BlurView blurView;

    /**
     * Level as a digit string taken from the intent extra or QuizLevel. Every use parses it with
     * Integer.parseInt, so a null or non-numeric value throws, and numbers other than 1 to 4 are
     * styled as N5.
     */
    private String mQuizLevel = "";
    /**
     * Next page to request. It is set to page + 1 only after a non-empty response, so an empty
     * page leaves it unchanged and the same page is asked for again on the next load-more.
     */
    private int mPage = 0;
    /**
     * -1 means the require_paid parameter is left out of the list request; any other value is sent
     * as that filter.
     */
    private int mIsPayRequired = -1;
    private ListQuizPagerAdapter mQuizAdapter;
    private CardViewTranformer mCardViewTranformer;
    /**
     * Set when the login screen is opened from a quiz action. onResume then clears the list and
     * reloads it, so the next request carries the access token.
     */
    private boolean isUpdate = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_list_test;
    }

    @Override
    protected void getArguments() {
        // The launching intent must supply QUIZ_LEVEL; initView parses it right away.
        mQuizLevel = getIntent().getStringExtra(QUIZ_LEVEL);
    }

    @OnClick(R.id.btn_left)
    public void onBack() {
        getBaseApplication().onClickButton();
        onBackPressed();
    }

    @OnClick(R.id.btn_right)
    public void onShowAllLevel() {
        getBaseApplication().onClickButton();
        onClickRightBar();
    }

    /**
     * Maps the level to its circle icon. For example "3" gives ic_n3_circle, while 5 or any
     * out-of-range number such as 7 falls to ic_n5_circle. A non-numeric level throws
     * NumberFormatException.
     */
    private int getIcon() {
        int resId;
        switch (Integer.parseInt(mQuizLevel)) {
            case 1:
                resId = R.drawable.ic_n1_circle;
                break;
            case 2:
                resId = R.drawable.ic_n2_circle;
                break;
            case 3:
                resId = R.drawable.ic_n3_circle;
                break;
            case 4:
                resId = R.drawable.ic_n4_circle;
                break;
            default:
                resId = R.drawable.ic_n5_circle;
                break;
        }
        return resId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after the views are bound. The pager adapter must be set up before either load path,
     * because both getQuizs and getQuizzesFromRealm write into mQuizAdapter.
     */
    @Override
    protected void initView() {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
        // The refresh area's height is half the screen width; for example, a 1080 px wide screen
        // gives 540 px. The parent must use RelativeLayout params for this cast to work.
        params.height = (int) (CommonUtils.getWidthScreen(this) * 0.5);
        mSwipeRefreshLayout.setLayoutParams(params);

        setAnimation(true);
        mMainLayout.setBackgroundResource(getColorLevel(Integer.parseInt(mQuizLevel)));
        setStatusBarColor(getDarkColorLevel(Integer.parseInt(mQuizLevel)));
        mIcon.setImageResource(getIcon());
        mTitle.setText(getString(R.string.jlpt) + " N" + mQuizLevel);

        // Realm is configured and a usage count is incremented here; onDestroy decrements it,
        // keeping the calls paired over the activity's life.
        RealmManager.initRealmConfig(this);
        RealmManager.incrementCount();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        setUpViewPager();
        if (CommonUtils.hasConnected(this)) {
            //show progress bar
            mProgressBar.setVisibility(View.VISIBLE);
            getQuizs(0);
        } else {
            Toast.makeText(this, getString(R.string.message_error_network), Toast.LENGTH_SHORT).show();
            mProgressBar.setVisibility(View.GONE);
            getQuizzesFromRealm();
        }

        // setupBlurView looks up root_layout through the window's decor view.
        setupBlurView();
    }

    /**
     * true is the entry animation, which moves only the two bar buttons and the pager. false is
     * used on a level change and animates the whole action bar, the pager and the icon.
     */
    private void setAnimation(boolean isStart) {
        if (isStart) {
            mBtnLeft.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_down));
            mBtnRight.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_down));
            mViewPager.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_up));
        } else {
            mActionBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_down));
            mViewPager.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_up));
            mIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_fade_down));
        }

    }

    /**
     * Each call builds a new adapter, which drops the old quiz list; selectedLevel relies on this
     * to clear the previous level. The negative page margin of 27% of screen width makes neighbor
     * cards overlap; for example, 1080 px gives a margin of -291.
     */
    private void setUpViewPager() {
        mQuizAdapter = new ListQuizPagerAdapter(getSupportFragmentManager(), this);
        mQuizAdapter.setQuizItemListenner(this);
        mViewPager.setAdapter(mQuizAdapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setClipChildren(true);
        mViewPager.setPageMargin(-(int) (CommonUtils.getWidthScreen(this) * 0.27));
        mCardViewTranformer = new CardViewTranformer(mViewPager, true);
        mViewPager.setPageTransformer(false, mCardViewTranformer);
        // The comparator decides the order in which the pager draws its children, so overlapping
        // cards stack in a set order.
        mViewPager.setDrawOrderComparator(new ViewComparator(mViewPager));
    }

    /**
     * Setup blur view
     */
    private void setupBlurView() {
        View decorView = getWindow().getDecorView();
        // The blur samples root_layout and the window background at radius 2.
        View rootView = decorView.findViewById(R.id.root_layout);
        Drawable windowBackground = decorView.getBackground();

        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(this, true))
                .blurRadius(2f);
    }

    @Override
    protected void onDestroy() {
        // Balances the incrementCount call made in initView.
        RealmManager.decrementCount();
        super.onDestroy();
    }

    /**
     * On Refresh data
     */
    @Override
    public void onRefresh() {
        // Offline, a pull-to-refresh sends no request and its spinner stops.
        if (CommonUtils.hasConnected(this)) {
            getQuizs(0);
        } else {
            // Nothing else resets the spinner, so without this line it would keep turning.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * On load more data
     */
    @Override
    public void onLoadMore() {
        // Requests the next page, as recorded in mPage. Offline, load-more silently does nothing.
        if (CommonUtils.hasConnected(this)) {
            getQuizs(mPage);
        }
    }

    /**
     * OnClick Quiz item
     *
     * @param view
     */
    @Override
    public void onQuizItemClick(final Quiz quiz, View view) {
        getBaseApplication().onClickButton();
        if (!PrefUtils.isLogin(this)) {
            isUpdate = true;
            goToLogin();
        } else {
            if (!quiz.isPurchased() && !quiz.isFree()) {
                DialogUtils.showMessageDialog(this, getString(R.string.message_invite_to_purchase));
            } else {
                Intent intent = new Intent(this, TakeTestActivity.class);
                intent.putExtra(TakeTestActivity.QUIZ_ID, quiz.getId());
                intent.putExtra(TakeTestActivity.QUIZ_TITLE, quiz.getTitle());
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation
                        (this, view, getString(R.string.transition_name_lesson));
                startActivityForResult(intent, TAKE_TEST, options.toBundle());
            }
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Same extras as onQuizItemClick but without the transition animation; this is the path used
     * after a successful purchase.
     */
    private void goToTest(Quiz quiz) {
        Intent intent = new Intent(this, TakeTestActivity.class);
        intent.putExtra(TakeTestActivity.QUIZ_ID, quiz.getId());
        intent.putExtra(TakeTestActivity.QUIZ_TITLE, quiz.getTitle());
        startActivityForResult(intent, TAKE_TEST);
    }

    /**
     * On View Ranking
     *
     * @param quiz
     */
    @Override
    public void onClickRanking(Quiz quiz) {
        getBaseApplication().onClickButton();
        if (!PrefUtils.isLogin(this)) {
            isUpdate = true;
            goToLogin();
        } else {
            Intent intent = new Intent(this, ListResultActivity.class);
            intent.putExtra(Const.TEXT_QUIZ_ID, quiz.getId());
            intent.putExtra(Const.TEXT_QUIZ_TITLE, quiz.getTitle());
            intent.putExtra(Const.TEXT_TOTAL_SCORE, quiz.getTotalScore());
            intent.putExtra(Const.TEXT_IS_TEST, quiz.isTested());
            intent.putExtra(Const.TEXT_TIME_TEST, quiz.getDuration());
            intent.putExtra(Const.TEXT_PASSS, quiz.isPass());
            startActivity(intent);
        }
    }

    /**
     * On purchase quiz
     *
     * @param quiz
     */
    @Override
    public void onClickPurchase(final Quiz quiz, final int position) {
        getBaseApplication().onClickButton();
        DebugUtils.debug("tester_click_purchase", "1234567890");
        if (!PrefUtils.isLogin(this)) {
            isUpdate = true;
            goToLogin();
        } else {
            DialogUtils.confirmPurchase(this, String.valueOf(quiz.getPrice()), new DialogUtils.OnDialogListenner() {
                @Override
                public void onClickPositive() {
                    getBaseApplication().onClickButton();
                    DebugUtils.debug("tester_click_purchase", "1234567890");
                    buyQuiz(quiz, position);
                }

                @Override
                public void onClickNavigate() {
                    getBaseApplication().onClickButton();
                }
            });

        }
    }

    /**
     * Purchase quiz to user
     *
     * @param quiz
     */
    private void buyQuiz(final Quiz quiz, final int position) {
        // An offline tap only shows a toast; no request is queued for later.
        if (!CommonUtils.hasConnected(this)) {
            Toast.makeText(this, getString(R.string.message_error_network), Toast.LENGTH_SHORT).show();
        } else {
            //if not purchased -> send request, else nothing
            if (!quiz.isPurchased()) {
                // Parameters go into a TreeMap, so they are ordered by key.
                SortedMap<String, String> params = new TreeMap<>();
                params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(this).getToken());
                params.put(Const.TEXT_QUIZ_ID, quiz.getId());
                UserService.purchaseQuiz(this, params, new JlptCallBack(this) {
                    @Override
                    public void onFailure(Request request) {
                        DebugUtils.debug(TAG, "onFailure");
                    }

                    @Override
                    public void onSuccess(String response) {
                        DebugUtils.debug(TAG, response);
                        // The body is parsed first as BaseResponse to check for an error, and only
                        // on success parsed again as PurchaseQuizResponse to read the new point
                        // balance.
                        final BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                        if (baseResponse.hasError()) {
                            // Dialogs and views are only touched inside runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageBeforePurchaseQuiz(baseResponse.getResult());
                                }
                            });
                        } else {
                            //update point of user
                            PurchaseQuizResponse purchaseQuizResponse = new Gson().fromJson(response, PurchaseQuizResponse.class);
                            // The stored account is reloaded, given the server's current point
                            // total and saved back, so the new balance lives in preferences.
                            User user = PrefUtils.getLoginAccount(ListQuizActivity.this);
                            user.setPoint(purchaseQuizResponse.getCurrentPoint());
                            PrefUtils.saveLoginAccount(ListQuizActivity.this, user);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //update quiz status -> is purchased
                                    getQuizs(mPage);
                                    // The quiz is marked purchased locally and its card is redrawn
                                    // at the clicked position before the test opens, so the lock
                                    // is gone when the user returns.
                                    quiz.setQuizPurchased();
                                    mQuizAdapter.notifyItemHasChanged(quiz, position);
                                    goToTest(quiz);
                                }
                            });

                        }
                    }
                });

            }

        }
    }

    /**
     * Show message pop up
     *
     * @param result
     */
    private void showMessageBeforePurchaseQuiz(int result) {
        // Only result codes 2, 3 and 99 have a message; any other error code shows nothing.
        switch (result) {
            case 2:
                DialogUtils.showMessageDialog(this, getString(R.string.message_purchase_quiz_successfully));
                break;
            case 3:
                DialogUtils.showMessageDialog(this, getString(R.string.message_not_enough_point));
                break;
            case 99:
                DialogUtils.showMessageDialog(this, getString(R.string.error_system_message));
                break;
            default:
                break;
        }
    }

    /**
     * On Level Click
     *
     * @param view
     */
    @OnClick({R.id.level_n1_test, R.id.level_n2_test, R.id.level_n3_test,
            R.id.level_n4_test, R.id.level_n5_test})
    protected void selectedLevel(View view) {
        getBaseApplication().onClickButton();
        String previousLevel = mQuizLevel;
        switch (view.getId()) {
            case R.id.level_n1_test:
                mQuizLevel = QuizLevel.N1.getLevel();
                break;
            case R.id.level_n2_test:
                mQuizLevel = QuizLevel.N2.getLevel();
                break;
            case R.id.level_n3_test:
                mQuizLevel = QuizLevel.N3.getLevel();
                break;
            case R.id.level_n4_test:
                mQuizLevel = QuizLevel.N4.getLevel();
                break;
            case R.id.level_n5_test:
                mQuizLevel = QuizLevel.N5.getLevel();
                break;
            default:
                break;
        }
        // Both colors come from the newly chosen level and are final so the animation listener can
        // use them.
        final int statusbar_color = getDarkColorLevel(Integer.parseInt(mQuizLevel));
        final int actionbar_color = getColorLevel(Integer.parseInt(mQuizLevel));
        AnimUtils.collapse(this, mLevelChooser, R.anim.collapse, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The background and status bar switch when the collapse starts, while the action
                // bar keeps its chooser styling until the animation ends.
                mMainLayout.setBackgroundResource(actionbar_color);
                setStatusBarColor(statusbar_color);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mViewLevel.setVisibility(View.GONE);
                setActionBar(false, actionbar_color);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        //if other level chosen -> get data again
        if (!mQuizLevel.equals(previousLevel)) {
            //change title and icon
            mIcon.setImageResource(getIcon());
            mTitle.setText(getString(R.string.jlpt) + " N" + mQuizLevel);
            //reset Adapter and refresh data
            setUpViewPager();
            setAnimation(false);
            mProgressBar.setVisibility(View.VISIBLE);
            if (CommonUtils.hasConnected(this)) {
                //show progress bar
                mProgressBar.setVisibility(View.VISIBLE);
                getQuizs(0);
            } else {
                Toast.makeText(this, getString(R.string.message_error_network), Toast.LENGTH_SHORT).show();
                mProgressBar.setVisibility(View.GONE);
                getQuizzesFromRealm();
            }
        }

    }

    /**
     * Override status bar color
     *
     * @param color
     */
    private void setStatusBarColor(int color) {
        // The status bar color can only be set on API 21 and above; older devices keep the
        // default. The argument is a color resource id, resolved through getResources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams
                    .FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
        }
    }

    /**
     * Override action bar color
     *
     * @param flag
     * @param color
     */
    private void setActionBar(boolean flag, int color) {
        if (flag) {
            //while choosing Level
            mActionBar.setBackgroundResource(R.color.gray_light);
            mTitle.setTextColor(getResources().getColor(R.color.gray_default));
            mBtnLeft.setImageResource(R.drawable.ic_back_act);
            mBtnRight.setImageResource(R.drawable.ic_show_grid_blue);
            setStatusBarColor(R.color.dark_gray);
        } else {
            //after choose level
            mActionBar.setBackgroundResource(color);
            mTitle.setTextColor(getResources().getColor(R.color.white));
            mBtnLeft.setImageResource(R.drawable.ic_back_white);
            mBtnRight.setImageResource(R.drawable.ic_show_grid);
        }

    }

    /**
     * Builds the request from the level, the page, the optional require_paid filter and, when
     * logged in, the access token. Page 0 replaces the adapter's list, and any later page appends
     * to it. In both cases the whole list is re-saved to Realm and mPage moves to page + 1, but
     * only for a non-empty response. A failed request only stops both spinners.
     */
    private void getQuizs(final int page) {
        if (!CommonUtils.hasConnected(this)) {
            DialogUtils.showErrorDialog(this, getString(R.string.message_network_error));
        } else {
            SortedMap<String, String> params = new TreeMap<String, String>();
            params.put("level", mQuizLevel);
            params.put(Const.TEXT_PAGE, String.valueOf(page));
            if (mIsPayRequired != -1) {
                params.put("require_paid", String.valueOf(mIsPayRequired));
            }
            if (PrefUtils.isLogin(this)) {
                params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(this).getToken());
            }
            QuizService.getTestList(this, params, new JlptCallBack(this) {
                @Override
                public void onFailure(Request request) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onSuccess(String response) {
                    DebugUtils.debug(TAG, response);
                    final QuizResponse quizResponse = new Gson().fromJson(response, QuizResponse.class);
                    if (quizResponse != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBar.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                                // Page 0 comes from initial load, refresh or a level change, so
                                // the list is replaced and the pager returns to the first card.
                                if (page == 0) {
                                    if (quizResponse.getQuizs() != null && quizResponse.getQuizs().size() > 0) {
                                        mQuizAdapter.setQuizs(quizResponse.getQuizs());
                                        // The adapter's full list is saved, not just this page, so
                                        // the cache holds every page loaded so far.
                                        saveQuizzesToRealm(mQuizAdapter.getQuizs());
                                        mPage = page + 1;
                                        mViewPager.setCurrentItem(0);

                                        // After 50 ms, if the pager has at least two child views,
                                        // the transformer is applied to child 0 at offset 0 and
                                        // child 1 at offset 1, so the first cards show their card
                                        // layout without waiting for a swipe.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mViewPager.getChildAt(1) != null) {
                                                    mCardViewTranformer.transformPage(mViewPager.getChildAt(0), 0f);
                                                    mCardViewTranformer.transformPage(mViewPager.getChildAt(1), 1f);
                                                }
                                            }
                                        }, 50);
                                    }
                                } else {
                                    if (quizResponse.getQuizs() != null && quizResponse.getQuizs().size() > 0) {
                                        mQuizAdapter.addMoreQuizs(quizResponse.getQuizs());
                                        saveQuizzesToRealm(mQuizAdapter.getQuizs());
                                        mPage = page + 1;
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Show/hide level chooser layout
     */
    protected void onClickRightBar() {
        if (mViewLevel.getVisibility() == View.VISIBLE) {
            AnimUtils.collapse(this, mLevelChooser, R.anim.collapse, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mViewLevel.setVisibility(View.GONE);
                    int level = Integer.parseInt(mQuizLevel);
                    final int actionbar_color = getColorLevel(level);
                    setActionBar(false, actionbar_color);
                    setStatusBarColor(getDarkColorLevel(level));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        } else {
            // On opening, the gray styling goes on first, then the panel is made visible and
            // expanded.
            setActionBar(true, 0);
            mViewLevel.setVisibility(View.VISIBLE);
            AnimUtils.expand(this, mLevelChooser);
        }
    }

    /**
     * Get color level
     *
     * @param level
     * @return
     */
    private int getColorLevel(int level) {
        int res_id;
        switch (level) {
            //Check level
            case 1:
                res_id = R.color.n1_color;
                break;
            case 2:
                res_id = R.color.n2_color;
                break;
            case 3:
                res_id = R.color.n3_color;
                break;
            case 4:
                res_id = R.color.n4_color;
                break;
            default:
                res_id = R.color.n5_color;
                break;
        }
        return res_id;
    }

    /**
     * Get dark Color Lesson
     *
     * @param level
     * @return
     */
    private int getDarkColorLevel(int level) {
        int res_id;
        switch (level) {
            //Check level
            case 1:
                res_id = R.color.n1_color_dark;
                break;
            case 2:
                res_id = R.color.n2_color_dark;
                break;
            case 3:
                res_id = R.color.n3_color_dark;
                break;
            case 4:
                res_id = R.color.n4_color_dark;
                break;
            default:
                res_id = R.color.n5_color_dark;
                break;
        }
        return res_id;
    }

    /**
     * Save current quizzes to Realm
     */
    private void saveQuizzesToRealm(List<Quiz> quizList) {
        if (quizList != null) {
            final Realm realm = RealmManager.getRealm();
            final List<RealmQuiz> list = new ArrayList<>();
            for (Quiz q : quizList) {
                RealmQuiz rq = new RealmQuiz(q);
                list.add(rq);
            }

            if (realm != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(list);
                    }
                });
            }


        }
    }

    /**
     * Get quizs from realm
     */
    private void getQuizzesFromRealm() {
        Realm realm = RealmManager.getRealm();
        // Cached quizzes are filtered by the level as an Integer, so the Realm field must hold the
        // same number the string parses to.
        RealmResults<RealmQuiz> offlineQuizzes = realm.where(RealmQuiz.class)
                .equalTo("level", Integer.valueOf(mQuizLevel)).findAll();
        if (offlineQuizzes != null) {
            List<Quiz> quizs = new ArrayList<>();

            for (RealmQuiz q : offlineQuizzes) {
                Quiz quiz = new Quiz(q);
                quizs.add(quiz);
            }

            // The adapter is replaced with the cached list, which is empty if nothing was cached.
            // Only the first visible card is transformed, at offset 0.
            mQuizAdapter.setQuizs(quizs);
            if (mViewPager.getChildAt(0) != null) {
                mCardViewTranformer.transformPage(mViewPager.getChildAt(0), 0f);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_TEST && resultCode == RESULT_OK && data != null) {
            //update current quiz
            Quiz currentQuiz = mQuizAdapter.getQuizs().get(mViewPager.getCurrentItem());
            currentQuiz.setmTestStatus(1);
            int currentScore = data.getIntExtra(Const.TEXT_SCORE, 0);
            if (currentScore > currentQuiz.getUserScore()) {
                currentQuiz.setmUserScore(currentScore);
            }
            currentQuiz.setTotalScore(data.getIntExtra(Const.TEXT_TOTAL_SCORE, 0));
            if (!currentQuiz.isPass()) {
                currentQuiz.setIsPass(data.getIntExtra(Const.TEXT_PASSS, 0));
            }
            mQuizAdapter.notifyItemHasChanged(currentQuiz, mViewPager.getCurrentItem());

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isUpdate) {
            // The list is cleared before the refresh. If the device is offline, onRefresh only
            // stops the spinner, so the list stays empty until the next load.
            mQuizAdapter.clearData();
            onRefresh();
            isUpdate = false;
        }
    }
}
