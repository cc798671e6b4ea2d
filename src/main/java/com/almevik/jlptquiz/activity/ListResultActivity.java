/*
 * Shows a finished quiz's score and the rankings for that quiz. initView reads the quiz id, title,
 * total score, test and pass flags and duration from the launching intent. It builds three ranking
 * fragments that share one quiz-id bundle, registers them with the Rankable singleton until
 * onDestroy, and requests the ranking whose response fills the score texts. A radio group and a
 * ViewPager mirror each other to switch between week, Facebook and all-time rankings. Fragments
 * report open and closed result dialogs back here to toggle a blurred overlay, and the share
 * button posts a link through the Facebook SDK or first asks for publish permission.
 */
package com.almevik.jlptquiz.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.BaseActivity;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.fragment.AllRankFragment;
import com.almevik.jlptquiz.fragment.FacebookRankFragment;
import com.almevik.jlptquiz.fragment.ShowResultDialogInterface;
import com.almevik.jlptquiz.fragment.WeekRankFragment;
import com.almevik.jlptquiz.model.MemberScore;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.QuizService;
import com.almevik.jlptquiz.service.response.RankingResponse;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.DialogUtils;
import com.almevik.jlptquiz.util.ImageUtils;
import com.almevik.jlptquiz.util.PrefUtils;
import com.almevik.jlptquiz.util.Rankable;
import com.almevik.jlptquiz.view.JlptTextView;
import com.squareup.okhttp.Request;

import de.hdodenhof.circleimageview.CircleImageView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ListResultActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ShowResultDialogInterface {
    /**
     * Permission requested by shareOnFacebook when there is no current Facebook profile or access
     * token.
     */
    public final static String PERMISSION_ACTION = "publish_actions";
    public final static String QUIZ_LEVEL = "quiz_level";

    @BindView(R.id.result_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.result_image_avatar)
    CircleImageView mImageAvatar;
    @BindView(R.id.icon_status)
    ImageView mIconStatus;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.blur_view)
    BlurView blurView;
    @BindView(R.id.result_quiz_title)
    TextView mTextQuizTitle;
    @BindView(R.id.result_score)
    TextView mTextScore;
    @BindView(R.id.tv_result_detail)
    TextView mTextResultDetail;
    @BindView(R.id.result_max_score)
    TextView mTextMaxScore;
    @BindView(R.id.result_test_date)
    TextView mTextTestDate;

    /**
     * Created once in initView, handed out by the pager adapter and registered as Rankable
     * observers, so the same instance serves both roles.
     */
    private WeekRankFragment mWeekRankFragment;
    private AllRankFragment mAllRankFragment;
    private FacebookRankFragment mFacebookRankFragment;
    private String mQuizId;
    /**
     * Total possible score from the intent, used as the denominator of both score texts; -1 when
     * the extra is missing.
     */
    private int mQuizScore;
    /**
     * Test duration in minutes shown by bindData; -1 when the extra is missing.
     */
    private int mTestDuration;
    private boolean mIsTest;
    /**
     * Created in initView and fed by onActivityResult, so share and login results reach the
     * callbacks registered on it.
     */
    private CallbackManager callbackManager;
    AdapterViewpager mAdapterViewPager;
    ShareDialog mShareDialog;


    @Override
    protected int getContentView() {
        return R.layout.activity_list_result;
    }

    @Override
    protected void getArguments() {

    }

    @Override
    protected void initView() {
        setActionBar();
        mRadioGroup.setOnCheckedChangeListener(this);
        initViewPager();
        // Must exist before any share or login flow starts, since onActivityResult forwards every
        // result to it.
        callbackManager = CallbackManager.Factory.create();
        Intent intent = getIntent();
        mQuizId = intent.getStringExtra(Const.TEXT_QUIZ_ID);
        mTextQuizTitle.setText(intent.getStringExtra(Const.TEXT_QUIZ_TITLE));
        mQuizScore = intent.getIntExtra(Const.TEXT_TOTAL_SCORE, -1);
        mIsTest = intent.getBooleanExtra(Const.TEXT_IS_TEST, false);
        mTestDuration = intent.getIntExtra(Const.TEXT_TIME_TEST, -1);
        boolean isPass = intent.getExtras().getBoolean(Const.TEXT_PASSS);
        // For a non-test quiz the status icon is INVISIBLE, not GONE, so it keeps its space in the
        // layout, and the pass flag is not used.
        if (mIsTest) {
            mIconStatus.setVisibility(View.VISIBLE);
            if (isPass) {
                mIconStatus.setImageResource(R.drawable.ic_done);
            } else {
                mIconStatus.setImageResource(R.drawable.ic_not_done);
            }
        } else {
            mIconStatus.setVisibility(View.INVISIBLE);
        }
        // All three fragments receive the same bundle holding only the quiz id, so they rank the
        // same quiz.
        Bundle bundle = new Bundle();
        bundle.putString(Const.TEXT_QUIZ_ID, mQuizId);
        mWeekRankFragment = WeekRankFragment.newInstance(bundle);
        mWeekRankFragment.setmShowResultInterface(this);
        mAllRankFragment = AllRankFragment.newInstance(bundle);
        mAllRankFragment.setmShowResultInterface(this);
        mFacebookRankFragment = FacebookRankFragment.newInstance(bundle);
        mFacebookRankFragment.setmShowResultInterface(this);
        // Registration on a process-wide singleton; the matching removals in onDestroy stop it
        // from keeping fragments of a destroyed activity.
        Rankable.getInstance().addOberser(mWeekRankFragment);
        Rankable.getInstance().addOberser(mAllRankFragment);
        Rankable.getInstance().addOberser(mFacebookRankFragment);
        // Called last in the setup so the request starts only after the fragments and views are
        // set up.
        getData();
        DebugUtils.debug("lifecycle", "onCreated");
        ImageUtils.loadImagAvatar(this, PrefUtils.getLoginAccount(this).getAvatar(), mImageAvatar);
    }

    /**
     * Replaces the action bar with a custom layout and zeroes the toolbar padding and content
     * insets so that layout fills the full width. It hides the large title and shows the small
     * ranking title. The back button plays the app's click feedback and then goes through
     * onBackPressed.
     */
    private void setActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.layout_actionbar);
        Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        JlptTextView mTitle = (JlptTextView) findViewById(R.id.tv_title_small);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.title_ranking));
        ImageView mBtnBack = (ImageView) findViewById(R.id.btn_left);
        mBtnBack.setImageResource(R.drawable.ic_back_act);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseApplication().onClickButton();
                onBackPressed();
            }
        });
    }

    /**
     * Blurs the content of root_layout behind blurView with radius 2, painting the window
     * background first on each frame; runs each time a result dialog opens.
     */
    private void setupBlurView() {
        final View decorView = getWindow().getDecorView();
        //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        final View rootView = (View) findViewById(R.id.root_layout);
        //Set drawable to draw in the beginning of each blurred frame (Optional).
        //Can be used in case your layout has a lot of transparent space and your content
        //gets kinda lost after blur is applied.
        final Drawable windowBackground = decorView.getBackground();

        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(this, true))
                .blurRadius(2.0f);

    }

    @Override
    protected void onStart() {
        super.onStart();
        DebugUtils.debug("lifecycle", "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugUtils.debug("lifecycle", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugUtils.debug("lifecycle", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugUtils.debug("lifecycle", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Rankable.getInstance().removeOberser(mWeekRankFragment);
        Rankable.getInstance().removeOberser(mAllRankFragment);
        Rankable.getInstance().removeOberser(mFacebookRankFragment);
        DebugUtils.debug("lifecycle", "onDestroy");
    }

    /**
     * An offscreen limit of 3 keeps up to three pages on each side of the current one alive, so
     * with three pages all ranking fragments stay attached while the user switches.
     */
    private void initViewPager() {
        mAdapterViewPager = new AdapterViewpager(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapterViewPager);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // The selected fragment is refreshed first, then the matching radio button is
                // checked. That check can reach onCheckedChanged, which sets the pager to the page
                // already shown.
                mAdapterViewPager.onUpdate(position);
                switch (position) {
                    case AdapterViewpager.WEEK_RANK:
                        mRadioGroup.check(R.id.rb_week);
                        break;
                    case AdapterViewpager.FACEBOOK_RANK:
                        mRadioGroup.check(R.id.rb_facebook);
                        break;
                    case AdapterViewpager.ALL_RANK:
                        mRadioGroup.check(R.id.rb_all);
                        break;
                    default:
                        DebugUtils.debug("dev_onpage", "" + position);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Rankable.getInstance().setPosition(position);
                            }
                        }, 500);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        getBaseApplication().onClickButton();
        switch (checkedId) {
            case R.id.rb_week:
                mViewPager.setCurrentItem(AdapterViewpager.WEEK_RANK);
                break;
            case R.id.rb_facebook:
                mViewPager.setCurrentItem(AdapterViewpager.FACEBOOK_RANK);
                break;
            case R.id.rb_all:
                mViewPager.setCurrentItem(AdapterViewpager.ALL_RANK);
                break;
        }
    }

    @Override
    public void onShowResultDialog() {
        getBaseApplication().onClickButton();
        blurView.setVisibility(View.VISIBLE);
        setupBlurView();
    }

    @Override
    public void onDismissDialog() {
        blurView.setVisibility(View.GONE);
    }

    /**
     * Offline, only a toast is shown and no request is made. The access token is added only for a
     * logged-in account, so anonymous users still request the ranking. String.valueOf on a missing
     * quiz id yields the text "null", not an absent parameter.
     */
    private void getData() {
        if (!CommonUtils.hasConnected(this)) {
            Toast.makeText(this, getString(R.string.message_error_network), Toast.LENGTH_SHORT).show();
        } else {
            SortedMap<String, String> params = new TreeMap<>();
            if (PrefUtils.isLogin(this)) {
                params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(this).getToken());
            }
            params.put(Const.TEXT_QUIZ_ID, String.valueOf(mQuizId));
            DebugUtils.debug("dev_quiz_id", mQuizId);
            // A failed request binds no data and shows the same toast as being offline.
            QuizService.getRanking(this, params, new JlptCallBack(this) {
                @Override
                public void onFailure(Request request) {
                    // The toast is posted through runOnUiThread so it shows on the main thread
                    // whichever thread the callback runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ListResultActivity.this, getString(R.string.message_error_network), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onSuccess(final String body) {
                    DebugUtils.debug("dev_body_activity", body);
                    // The body is first read as a BaseResponse only to check its error state; on
                    // error a dialog shows the result code.
                    final BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);
                    if (baseResponse.hasError()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showMessageDialog(ListResultActivity.this, "Error code: " + baseResponse.getResult());
                            }
                        });

                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The same body is parsed a second time as RankingResponse and handed
                            // to bindData on the UI thread.
                            final RankingResponse rankingResponse = new Gson().fromJson(body, RankingResponse.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bindData(rankingResponse);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * With at least one member score, the score and best texts read "last/total" and "max/total".
     * For example, a last score of 7, a max of 9 and a total of 10 give "7/10" and "9/10". Each
     * section adds "title: score" plus three spaces, so Vocab 4 and Grammar 3 give "Vocab: 4
     * Grammar: 3   ". With a null or empty list, both texts become "0/total", and the detail and
     * date texts keep their layout values. A missing total shows as "0/-1".
     */
    private void bindData(RankingResponse rankingResponse) {
        ArrayList<MemberScore> memberScores = rankingResponse.getMemberScore();
        if (memberScores != null && memberScores.size() != 0) {
            mTextScore.setText(String.format("%s/%s", rankingResponse.getLastTestScore(), mQuizScore));
            mTextMaxScore.setText(String.format("%s/%s", rankingResponse.getMaxScore(), mQuizScore));
            String rs = "";
            for (int i = 0; i < memberScores.size(); i++) {
                rs = rs + memberScores.get(i).getSectionTitle() + ": " + memberScores.get(i).getSectionScore() + "   ";
            }
            mTextResultDetail.setText(rs);
            // The duration is inserted into the localized format string, and the minute unit is
            // appended after a space, e.g. 30 gives the formatted text followed by " " and the
            // unit.
            mTextTestDate.setText(String.format(getString(R.string.test_time_s), String.valueOf(mTestDuration)) + " " + getString(R.string.minute));
        } else {
            mTextScore.setText(String.format("%s/%s", 0, mQuizScore));
            mTextMaxScore.setText(String.format("%s/%s", 0, mQuizScore));
        }
    }

    @OnClick(R.id.result_btn_share)
    protected void shareOnFacebook() {
        getBaseApplication().onClickButton();
        if (!CommonUtils.hasConnected(this)) {
            Toast.makeText(this, getString(R.string.message_error_network), Toast.LENGTH_SHORT).show();
        } else {
            DebugUtils.debug("dev_btn_share", "111111");
            Profile profile = Profile.getCurrentProfile();
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (profile != null && accessToken != null) {
                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("quizstudio.example"))
                        .build();
                mShareDialog = new ShareDialog(this);
                mShareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        DebugUtils.debug("dev_share", "success");
                    }

                    @Override
                    public void onCancel() {

                        DebugUtils.debug("dev_share", "cancel");
                    }

                    @Override
                    public void onError(FacebookException error) {

                        DebugUtils.debug("dev_share", "onError");
                    }
                });
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    mShareDialog.show(shareLinkContent);
                }
            } else {
                List<String> permissionNeeds = Arrays.asList(PERMISSION_ACTION);
                LoginManager loginManager = LoginManager.getInstance();
                loginManager.logInWithPublishPermissions(this, permissionNeeds);
            }
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
        super.onBackPressed();
    }

    /**
     * Serves the three fragments built in initView at fixed positions: week 0, Facebook 1,
     * all-time 2. This is the same order the radio handlers use. Page count and titles come from
     * Const.TITLE_ARRAY, and getItem returns null for any position outside 0 to 2.
     */
    private class AdapterViewpager extends FragmentPagerAdapter {
        private static final int WEEK_RANK = 0;
        private static final int FACEBOOK_RANK = 1;
        private static final int ALL_RANK = 2;
        private final String TITLE[] = Const.TITLE_ARRAY;


        public AdapterViewpager(FragmentManager fm) {
            super(fm);
        }

        /**
         * Asks the fragment at that position to refresh; other positions do nothing.
         */
        public void onUpdate(int position) {
            switch (position) {
                case WEEK_RANK:
                    mWeekRankFragment.onUpdate();
                    break;
                case FACEBOOK_RANK:
                    mFacebookRankFragment.onUpdate();
                    break;
                case ALL_RANK:
                    mAllRankFragment.onUpdate();
                    break;
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragmentItem = null;

            switch (position) {
                case WEEK_RANK:
                    fragmentItem = mWeekRankFragment;
                    break;
                case FACEBOOK_RANK:
                    fragmentItem = mFacebookRankFragment;
                    break;
                case ALL_RANK:
                    fragmentItem = mAllRankFragment;
                    break;
            }

            return fragmentItem;
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }


    }
}
