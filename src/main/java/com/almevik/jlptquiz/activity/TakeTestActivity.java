/*
 * Runs one timed quiz attempt: a press on the start icon fetches the quiz from the server, or from
 * the Realm cache when offline, turns its sections into ViewPager pages and counts a clock down
 * one second at a time. mTestState drives the screen; onTestStateChange pushes each new state to
 * every section fragment, swaps the button looks and starts or stops the tick chain on
 * mClockHandler. Submission goes online through submitQuiz, then getTestResult and getQuizAnswers,
 * or is scored on the device by getResultOffline. Both paths show ExamResultAlert, whose callbacks
 * lead to answer review, a retake, or a dismissal that may request an interstitial ad.
 * mTestDuration and mTestProgress in milliseconds form the shared clock, and mQuizTestId stays -1
 * until the server opens an attempt.
 */
package com.almevik.jlptquiz.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.BaseActivity;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.dialog.ExamResultAlert;
import com.almevik.jlptquiz.fragment.BaseTestSectionFragment;
import com.almevik.jlptquiz.model.MediaType;
import com.almevik.jlptquiz.model.Question;
import com.almevik.jlptquiz.model.QuestionWrapper;
import com.almevik.jlptquiz.model.Quiz;
import com.almevik.jlptquiz.model.SectionScore;
import com.almevik.jlptquiz.model.TestGroup;
import com.almevik.jlptquiz.model.TestScore;
import com.almevik.jlptquiz.model.TestSection;
import com.almevik.jlptquiz.model.TestState;
import com.almevik.jlptquiz.realm.RealmInt;
import com.almevik.jlptquiz.realm.RealmManager;
import com.almevik.jlptquiz.realm.RealmQuestion;
import com.almevik.jlptquiz.realm.RealmQuiz;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.QuizService;
import com.almevik.jlptquiz.service.response.QuestionResponse;
import com.almevik.jlptquiz.service.response.QuizDetailResponse;
import com.almevik.jlptquiz.service.response.StartQuizResponse;
import com.almevik.jlptquiz.service.response.TestResultResponse;
import com.almevik.jlptquiz.util.APIClient;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.DialogUtils;
import com.almevik.jlptquiz.util.PrefUtils;
import com.almevik.jlptquiz.util.StringUtils;
import com.almevik.jlptquiz.view.JlptTextView;
import com.almevik.jlptquiz.view.StartQuizAnimation;
import com.almevik.pads.model.Pads;
import com.almevik.pads.utils.AppInfo;
import com.almevik.pads.utils.RequestPadsUtils;
import com.almevik.pads.view.GifInterstitialPads;
import com.almevik.pads.view.VideoInterstitialPads;
import com.squareup.okhttp.Request;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for result-dialog actions, pager page changes, full-screen ad requests and video-ad
 * events, so all of those callbacks arrive on this activity.
 */
public class TakeTestActivity extends BaseActivity implements ExamResultAlert.OnActionResultListener, ViewPager.OnPageChangeListener, RequestPadsUtils.OnRequestFullScreenPadsListener, VideoInterstitialPads.OnClickVideoPadsListener, VideoInterstitialPads.OnVideoCompletion {
    private static final String TAG = TakeTestActivity.class.getSimpleName();

    /**
     * Intent extra keys read by getArguments; the id gates every server call and the Realm lookup
     * below.
     */
    public static final String QUIZ_ID = "quiz_id";
    public static final String QUIZ_TITLE = "quiz_title";
    /**
     * Tick length in milliseconds; each tick takes exactly this amount off mTestProgress and is
     * rescheduled with the same delay.
     */
    private static final int CLOCK_PROGRESS_UPDATE_TIME = 1000;
    /**
     * Request code for the storage request in initView; onRequestPermissionsResult acts only on
     * REQUEST_PERMISSION, so the result for this code only reaches super.
     */
    private static final int PERMISSION_REQUEST = 10100;

    @BindView(R.id.txt_test_clock)
    TextView mClockText;
    @BindView(R.id.progress_text_clock)
    SeekBar mClockSeekBar;
    @BindView(R.id.btn_take_test)
    ImageView mTestButton;
    @BindView(R.id.tab_test_section)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.blur_view)
    BlurView mBlurView;
    @BindView(R.id.icon_start)
    ImageView mIconStart;
    @BindView(R.id.text_count)
    JlptTextView mTextCount;

    private String mQuizId = "";
    private String mQuizTitle = "";
    /**
     * Attempt id returned by the server when a test starts. -1 means no online attempt exists, and
     * then onSubmitAnswer scores on the device and getTestResult does nothing.
     */
    private int mQuizTestId = -1;
    private JlptTextView mTitle;

    /**
     * mTestDuration is the full length and mTestProgress the time left, both in milliseconds.
     * Before a quiz loads both are 1000, which draws the seek bar full.
     */
    private int mTestDuration = 1000, mTestProgress = 1000;
    private TestState mTestState = TestState.READY;
    /**
     * Turned on by onCheckAnswer and copied to every fragment on each later state change.
     */
    private boolean isCheckAnswer = false;
    private Handler mClockHandler;
    private TestScore mTestScore;
    /**
     * While true, the ad callbacks build their dialogs but do not show them.
     */
    private boolean onSaved;
    /**
     * One clock tick, acting only in PROGRESS. With time left it subtracts a second, redraws the
     * clock and reposts itself; once time is at or below zero it moves to SUBMIT. Example: a
     * 1-minute quiz starts at 60000, the sixtieth tick brings it to 0, and the tick after that,
     * one second later, triggers SUBMIT. A progress above the duration matches neither branch and
     * ends the chain.
     */
    private Runnable mClockProgress = new Runnable() {
        @Override
        public void run() {
            if (mTestState == TestState.PROGRESS) {
                if (mTestProgress > 0 && mTestProgress <= mTestDuration) {
                    mTestProgress -= CLOCK_PROGRESS_UPDATE_TIME;
                    setUpClock(mTestDuration, mTestProgress);
                    mClockHandler.postDelayed(this, CLOCK_PROGRESS_UPDATE_TIME);
                } else if (mTestProgress <= 0) {
                    onTestStateChange(TestState.SUBMIT);
                    mClockHandler.removeCallbacks(mClockProgress);
                }
            }
        }
    };
    /**
     * Step counter for startAnimationCountDown, reset to 0 each time it starts.
     */
    private int mCount = 0;
    private Animation mZoomIn, mZoomOut, mZoom;
    private Animation mTextZoom;
    private Dialog submitDia;
    private Quiz mQuiz;
    /**
     * Set only in submitQuiz's success path, after the server accepts the answers.
     */
    private boolean mUpdateResult = false;
    private GifInterstitialPads mGifInterstitialPads;

    // Pads
    private RequestPadsUtils mRequestPadsUtils;
    private VideoInterstitialPads mPadsVideo;

    @Override
    protected int getContentView() {
        return R.layout.activity_take_test;
    }

    @Override
    protected void getArguments() {
        // A missing extra yields null here rather than the empty defaults declared on the fields.
        mQuizId = getIntent().getStringExtra(QUIZ_ID);
        mQuizTitle = getIntent().getStringExtra(QUIZ_TITLE);

        DebugUtils.debug(TAG, String.format("id %s, title %s", mQuizId, mQuizTitle));
    }

    private void setActionBar() {
        // Replaces the standard bar content with a custom layout, then clears the Toolbar's
        // padding and content insets so the custom view spans the full width.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.layout_actionbar);

        Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        findViewById(R.id.tv_title).setVisibility(View.GONE);
        mTitle = (JlptTextView) findViewById(R.id.tv_title_small);
        // Gives the title the lesson transition name so it can take part in a shared-element
        // transition.
        mTitle.setTransitionName(getString(R.string.transition_name_lesson));
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(mQuizTitle);

        ImageView mBtnBack = (ImageView) findViewById(R.id.btn_left);
        mBtnBack.setImageResource(R.drawable.ic_back_act);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseApplication().onClickButton();
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        // Realm is configured before incrementCount, and onDestroy balances that increment with
        // decrementCount.
        setActionBar();
        setupPads();
        RealmManager.initRealmConfig(this);
        RealmManager.incrementCount();
        // The Handler is bound to the thread running initView; every tick post and removal goes
        // through this one instance.
        mClockHandler = new Handler();
        // Consuming every touch makes the seek bar display-only; together with the transparent
        // thumb it acts as a plain progress bar.
        mClockSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // mutate gives this seek bar its own thumb drawable, so hiding it cannot affect other
        // views sharing the same resource.
        mClockSeekBar.getThumb().mutate().setAlpha(0);
        mClockSeekBar.setPadding(0, 0, 0, 0);
        mClockSeekBar.setMax(mTestDuration);
        mClockSeekBar.setProgress(mTestProgress);

        mClockText.setText(getString(R.string.ready_to_test));

        // Keeps up to five pages on each side of the current one alive, so section pages are not
        // torn down while the user moves between them.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setOnPageChangeListener(this);
        // Asks for both storage permissions only when neither is granted; if either one is held,
        // no request is made here.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(TakeTestActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST);
        }

        DebugUtils.debug(TAG, "init " + mQuizId);

        setPlayAnimation();
    }

    @OnClick(R.id.icon_start)
    public void onPlayAnim() {
    }

    /**
     * Chains the start icon's animations. Pressing plays zoom-out and releasing plays mZoom.
     * mZoom's end starts zoom-in, and zoom-in's end hides the icon and calls onStartTest. So
     * loading begins only after a full press and release and both follow-up animations.
     */
    private void setPlayAnimation() {
        mZoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        mZoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        mZoom = new StartQuizAnimation(mIconStart);
        mZoom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIconStart.startAnimation(mZoomIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIconStart.setVisibility(View.GONE);
                onStartTest();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mZoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIconStart.setImageResource(R.drawable.ic_play_selected);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIconStart.requestLayout();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Returning true consumes the whole gesture, so the view's own click handling never runs
        // from these touches.
        mIconStart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    getBaseApplication().onClickButton();
                    mIconStart.startAnimation(mZoomOut);
                }
                if (action == MotionEvent.ACTION_UP) {
                    // Cancels a zoom-out still running from the press before mZoom starts.
                    mIconStart.clearAnimation();
                    mIconStart.startAnimation(mZoom);
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the tick chain so no pending tick touches views after the activity is destroyed.
        mClockHandler.removeCallbacks(mClockProgress);
        RealmManager.decrementCount();
        super.onDestroy();
    }

    /**
     * In READY with no quiz yet, a press replays mZoom, whose chain ends in onStartTest. In READY
     * with a quiz loaded, it rebuilds the pages from mQuiz and starts the clock from the stored
     * values. In PROGRESS, a press asks to submit. Other states ignore the press apart from the
     * click sound.
     */
    @OnClick(R.id.btn_take_test)
    protected void takeTest() {
        getBaseApplication().onClickButton();
        if (mTestState == TestState.READY) {
            if (mQuiz == null) {
                mIconStart.setImageResource(R.drawable.ic_play_selected);
                mIconStart.startAnimation(mZoom);
            } else {
                setUpClock(mTestDuration, mTestProgress);
                setUpTab(mQuiz);
                onTestStateChange(TestState.PROGRESS);
            }
        } else if (mTestState == TestState.PROGRESS) {
            onTestStateChange(TestState.SUBMIT);
        }
    }

    private void onStartTest() {
        // Online, a server attempt is opened. Offline, the cached quiz is used, such as one saved
        // by getQuizQuestion during an earlier online attempt.
        if (CommonUtils.hasConnected(this)) {
            startQuiz(false);
        } else {
            Toast.makeText(this, getString(R.string.message_error_network), Toast.LENGTH_SHORT).show();
            getQuizFromRealm(false);
        }
    }

    /**
     * Replays one zoom animation to count on mTextCount. The first start sets "1". Each end
     * increments mCount and replays while it is below 4. Traced: the text reads 1, 1, 2 and 3 over
     * four runs, and the fourth end hides it. startQuiz also hides the text when its 3000 ms delay
     * ends.
     */
    private void startAnimationCountDown() {
        mCount = 0;
        mTextZoom = AnimationUtils.loadAnimation(this, R.anim.text_zoom_out);
        mTextZoom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mTextCount.setVisibility(View.VISIBLE);

                if (mCount == 0) {
                    mTextCount.setText("1");
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCount++;
                if (mCount < 4) {
                    mTextCount.setText("" + mCount);
                    mTextCount.startAnimation(mTextZoom);
                } else {
                    mTextCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mTextCount.setVisibility(View.VISIBLE);
        mTextCount.startAnimation(mTextZoom);
    }

    @OnClick(R.id.btn_next)
    protected void nextSection() {
        getBaseApplication().onClickButton();
        // Advances one page unless the adapter has at most one page or the last page is showing.
        // In those cases it asks to submit, but only while the test runs. Example: with 3 sections
        // on index 2, count minus 1 is 2, so the submit dialog opens.
        if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 1 && mViewPager.getCurrentItem() != mViewPager.getAdapter().getCount() - 1) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        } else {
            if (mTestState == TestState.PROGRESS) {
                showComfirmSubmitDialog();
            }
        }
    }

    /**
     * Stores both values, then redraws the text and the bar. Callers pass milliseconds; a
     * 30-minute quiz starts with 1800000 for both.
     */
    private void setUpClock(int duration, int progress) {
        mTestDuration = duration;
        mTestProgress = progress;

        mClockText.setText(getString(R.string.clock_time_left, StringUtils.toTimeString(mTestProgress)));
        mClockSeekBar.setMax(mTestDuration);
        mClockSeekBar.setProgress(mTestProgress);

        // Re-checked on every tick, so the bar stays green at 180000 and turns red on the tick
        // that brings it to 179000.
        if (mTestProgress < 180000) { // 3 min
            setSeekBarColor(mClockSeekBar, ContextCompat.getColor(this, R.color.red));
        } else {
            setSeekBarColor(mClockSeekBar, ContextCompat.getColor(this, R.color.green));
        }
    }

    /**
     * Expects the progress drawable to be a LayerDrawable with a ClipDrawable layer whose id is
     * progress_shape; any other drawable makes a cast fail. SRC_IN tints only the painted pixels
     * of that layer.
     */
    private void setSeekBarColor(SeekBar seekBar, int newColor) {
        ClipDrawable d1 = (ClipDrawable) ((LayerDrawable) seekBar
                .getProgressDrawable()).findDrawableByLayerId(R.id.progress_shape);
        d1.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Builds a new adapter with one fragment per section, in section order, and starts media
     * downloads for each section and each question. The resetQuestion loops later rely on that
     * order by index. Afterwards the next button reads done for a single section (green only while
     * running) and next otherwise.
     */
    private void setUpTab(Quiz quiz) {
        mQuiz = quiz;
        TestSectionAdapter testSectionAdapter = new TestSectionAdapter(
                getSupportFragmentManager());
        for (TestSection section : quiz.getSections()) {
            testSectionAdapter.addFragment(
                    BaseTestSectionFragment.getInstance(mQuiz, section),
                    section.getTitle());
            downloadSectionMedia(quiz, section);
            for (TestGroup group : section.getGroups()) {
                for (Question question : group.getQuestions()) {
                    downloadQuestionMedia(quiz, section, question);
                }
            }
        }
        mViewPager.setAdapter(testSectionAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // One page is already the last page, so this applies the same rule as onPageSelected uses
        // for the last page.
        if(mViewPager.getAdapter().getCount() == 1) {
            if (mTestState == TestState.PROGRESS) {
                mBtnNext.setBackgroundResource(R.drawable.green_background);
            } else {
                mBtnNext.setBackgroundResource(R.drawable.gray_background);
            }

            mBtnNext.setText(getString(R.string.done_test));
        } else {
            mBtnNext.setText(getString(R.string.next_test));
            mBtnNext.setBackgroundResource(R.drawable.green_background);
        }
    }

    /**
     * insertOrUpdate replaces a stored quiz with the same primary key, so repeated fetches keep
     * one copy. The default instance is closed once the synchronous transaction returns.
     */
    private void saveQuizToRealm(Quiz quiz) {
        if (quiz != null) {
            Realm realm = Realm.getDefaultInstance();
            final RealmQuiz realmQuiz = new RealmQuiz(quiz);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(realmQuiz);
                    DebugUtils.debug(TAG, "saved quiz offline");
                }
            });
            realm.close();
        }
    }

    /**
     * Converts every question first, then writes them all in one transaction, so the stored
     * answers change together or not at all.
     */
    private void updateQuestionAnswers(List<Question> questions) {
        if (questions != null) {
            Realm realm = Realm.getDefaultInstance();
            final List<RealmQuestion> realmQuestions = new ArrayList<>();
            for (Question question : questions) {
                realmQuestions.add(new RealmQuestion(question));
            }
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(realmQuestions);
                    DebugUtils.debug(TAG, "updated all questions answers");
                }
            });
            realm.close();
        }
    }

    /**
     * Loads the cached quiz by id; no id or no cached quiz does nothing. Duration is in minutes,
     * so 45 gives 45 * 60 * 1000 = 2700000 ms for both clock values. A first run builds the pages;
     * a retake resets the existing fragments and shows the pager that onTestAgain hid. A cached
     * quiz with no sections shows an error instead.
     */
    private void getQuizFromRealm(boolean isAgain) {
        if (!StringUtils.isEmpty(mQuizId)) {
            Realm realm = RealmManager.getRealm();

            RealmQuiz offlineQuiz = realm.where(RealmQuiz.class).equalTo("id", mQuizId).findFirst();
            if (offlineQuiz != null) {
                Quiz quiz = new Quiz(offlineQuiz);
                if (quiz.getSections().size() > 0) {
                    int testDuration = quiz.getDuration() * 60 * 1000;
                    setUpClock(testDuration, testDuration);

                    if (!isAgain) {
                        setUpTab(quiz);
                    } else {
                        // Fragment i is reset with section i, which matches because setUpTab added
                        // one fragment per section in order.
                        List<BaseTestSectionFragment> sectionFragments = ((TestSectionAdapter) mViewPager.getAdapter()).getFragmentList();
                        for (int i = 0; i < sectionFragments.size(); i++) {
                            sectionFragments.get(i).setQuizState(TestState.PROGRESS);
                            sectionFragments.get(i).resetQuestion(quiz.getSections().get(i));
                        }
                        mViewPager.setVisibility(View.VISIBLE);
                        mTabLayout.setVisibility(View.VISIBLE);
                    }
                    onTestStateChange(TestState.PROGRESS);
                } else {
                    DialogUtils.showErrorDialog(this, getString(R.string.message_network_error));
                }
            }
        }
    }

    /**
     * Scores the test on the device from each section fragment's own result. The total is the sum
     * of the section scores; for example, 12 + 20 gives 32, and it passes when it reaches the
     * quiz's pass score. mQuiz must already be set, which setUpTab guarantees.
     */
    private void getResultOffline() {
        // The quiz's total score is stored as the maximum, while setTestScore below holds the
        // earned sum, matching the score/total pairs the server returns.
        TestScore testScore = new TestScore();
        testScore.setTotalScore(mQuiz.getTotalScore());
        List<SectionScore> scores = new ArrayList<>();
        List<BaseTestSectionFragment> sectionFragments = ((TestSectionAdapter) mViewPager.getAdapter()).getFragmentList();
        for (BaseTestSectionFragment sectionFragment : sectionFragments) {
            scores.add(sectionFragment.getTestScore());
        }
        testScore.setSections(scores);

        int testScoreSum = 0;
        for (SectionScore score : testScore.getSections()) {
            testScoreSum += score.getTestScore();
        }
        testScore.setTestScore(testScoreSum);

        // Passed when the total reaches the quiz's pass score, as the server scores it.
        boolean isPass = testScoreSum >= mQuiz.getPassScore();

        testScore.setPass(isPass);

        mTestScore = testScore;
        setupBlurView();
        showResultDialog(testScore);
        // As with the server's result: the clock stays stopped and the pages locked, also after
        // the screen comes back.
        onTestStateChange(TestState.END);
    }

    /**
     * Blurs the root layout behind the result dialog, using the window background as the base.
     * onDismiss hides the view again, and radius 2f keeps the blur light.
     */
    private void setupBlurView() {
        mBlurView.setVisibility(View.VISIBLE);

        View decorView = getWindow().getDecorView();
        View rootView = findViewById(R.id.root_layout);
        Drawable windowBackground = decorView.getBackground();

        mBlurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(this, true))
                .blurRadius(2f);
    }

    /**
     * Does nothing until an adapter exists, so before pages are built even mTestState stays put.
     * Otherwise it stores the state, pushes it and the review flag to every fragment, then updates
     * the buttons and the clock. SUBMIT also opens the submit flow, which calls back in here with
     * PAUSE, PROGRESS or END.
     */
    private void onTestStateChange(TestState state) {
        if (mViewPager.getAdapter() != null) {
            mTestState = state;
            List<BaseTestSectionFragment> sectionFragments = ((TestSectionAdapter) mViewPager.getAdapter()).getFragmentList();

            for (BaseTestSectionFragment sectionFragment : sectionFragments) {
                sectionFragment.isCheckAnswer = isCheckAnswer;
                sectionFragment.setQuizState(mTestState);
            }

            if (mTestState == TestState.READY) {
                mTestButton.setImageResource(R.drawable.ic_play);
            } else if (mTestState == TestState.PROGRESS) {
                mTestButton.setImageResource(R.drawable.ic_pause);
                // Every switch to PROGRESS restarts the one tick chain, also when the test already
                // runs. PAUSE, END and SUBMIT remove all pending ticks.
                mClockHandler.removeCallbacks(mClockProgress);
                mClockHandler.postDelayed(mClockProgress, CLOCK_PROGRESS_UPDATE_TIME);

                mBtnNext.setBackgroundResource(R.drawable.green_background);
            } else if (mTestState == TestState.END || mTestState == TestState.PAUSE) {
                mTestButton.setImageResource(R.drawable.ic_play);
                mClockHandler.removeCallbacks(mClockProgress);

                mBtnNext.setBackgroundResource(R.drawable.gray_background);
            } else if (mTestState == TestState.SUBMIT) {
                mBtnNext.setBackgroundResource(R.drawable.gray_background);

                mTestButton.setImageResource(R.drawable.ic_play);

                mClockHandler.removeCallbacks(mClockProgress);
                showComfirmSubmitDialog();
            }
        }
    }

    /**
     * With no answered question it shows a message and resumes: END if time has run out, otherwise
     * PROGRESS, which restarts the ticks. With an answer it pauses and asks; OK submits and Cancel
     * resumes through onContinueTest. The dialog is not cancelable, so one of the buttons must be
     * chosen.
     */
    private void showComfirmSubmitDialog() {
        if (!checkAnswerAtLeast()) {
            DialogUtils.showMessageDialog(this, getString(R.string.message_not_answer_least_one));
            if (mTestProgress <= 0) {
                onTestStateChange(TestState.END);
            } else {
                onTestStateChange(TestState.PROGRESS);
            }
        } else {
            onTestStateChange(TestState.PAUSE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.dialog_test_submit_confirm))
                    .setPositiveButton(R.string.alert_button_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            onSubmitAnswer();
                        }
                    })
                    .setNegativeButton(R.string.alert_button_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onContinueTest();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Collects answers from every section fragment in page order; the pager must already have a
     * TestSectionAdapter.
     */
    private List<QuestionWrapper> getAllAnswers() {
        List<QuestionWrapper> answers = new ArrayList<>();
        List<BaseTestSectionFragment> sectionFragments = ((TestSectionAdapter) mViewPager.getAdapter()).getFragmentList();
        for (BaseTestSectionFragment sectionFragment : sectionFragments) {
            answers.addAll(sectionFragment.getAnswers());
        }
        return answers;
    }

    /**
     * Names the file from quiz id, section title and an extension chosen by media type: audio
     * gives .mp3 and anything else gives .jpg. For example, quiz 7 with an audio section titled
     * Listening gives 7-Listening.mp3. A media value containing http: is used as the URL as is;
     * otherwise APIClient builds one.
     */
    private void downloadSectionMedia(Quiz quiz, TestSection section) {
        if (!StringUtils.isEmpty(section.getMedia())) {
            String extension;
            if (section.getMediaType().equals(MediaType.AUDIO.getType())) {
                extension = ".mp3";
            } else {
                extension = ".jpg";
            }

            String fileName = String.format("%s-%s%s", quiz.getId(), section.getTitle(), extension);
            QuizService.downloadMedia(this,
                    fileName,
                    section.getMedia().contains("http:") ? section.getMedia() : APIClient
                            .getMediaUrl(section.getMedia()));
        }
    }

    /**
     * Question files are named Question-<id>.jpg, so id 42 gives Question-42.jpg; the %d format
     * needs an integral id. The method then recurses into child questions, so nested questions get
     * their media too.
     */
    private void downloadQuestionMedia(final Quiz quiz, final TestSection section, Question question) {
        if (!StringUtils.isEmpty(question.getMedia())) {
            String fileName = String.format("Question-%d.jpg", question.getId());
            QuizService.downloadMedia(this,
                    fileName,
                    question.getMedia().contains("http:") ? question.getMedia() : APIClient
                            .getMediaUrl(question.getMedia()));
        }
        if (question.isHasChild()) {
            for (Question child : question.getChildQuestions()) {
                downloadQuestionMedia(quiz, section, child);
            }
        }
    }

    /**
     * Fetches the full quiz after an online start and stores it in Realm for later offline runs.
     * Failures and bodies that do not parse are ignored.
     */
    private void getQuizQuestion() {
        if (PrefUtils.isLogin(this) && !StringUtils.isEmpty(mQuizId)) {
            SortedMap<String, String> params = new TreeMap<>();
            params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(this).getToken());
            params.put(Const.TEXT_QUIZ_ID, mQuizId);
            QuizService.getTestQuestions(this, params, new JlptCallBack(this) {
                @Override
                public void onFailure(Request request) {
                }

                @Override
                public void onSuccess(String response) {

                    // Same replacements, in the same order, as startQuiz applies before parsing.
                    String body = response.replace(Const.ERROR_EMPTY_2, Const.RIGHT_EMPTY).replace(Const.ERROR_EMPTY, Const.RIGHT_EMPTY);
                    DebugUtils.debug(TAG, body);
                    try {
                        QuizDetailResponse detailResponse = new Gson().fromJson(
                                body, QuizDetailResponse.class);
                        saveQuizToRealm(detailResponse.getQuiz());
                    } catch (JsonSyntaxException ignored) {
                    }
                }
            });
        }
    }

    /**
     * Asks the server to open an attempt while a loading dialog shows. On success it keeps the
     * attempt id, plays the countdown and, after 3000 ms, sets up the clock and pages the way
     * getQuizFromRealm does. Error code 2 shows the not-owned message, other codes the
     * unknown-error message, and any exception a generic test error. View work goes through
     * runOnUiThread so it runs on the UI thread whatever thread the callback uses.
     */
    private void startQuiz(final boolean isAgain) {
        if (PrefUtils.isLogin(this) && !StringUtils.isEmpty(mQuizId)) {
            SortedMap<String, String> params = new TreeMap<>();
            params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(this).getToken());
            params.put(Const.TEXT_QUIZ_ID, mQuizId);

            final Dialog dialog = DialogUtils.showLoadingDialog(this);
            dialog.show();
            QuizService.startTest(this, params, new JlptCallBack(this) {
                @Override
                public void onFailure(Request request) {
                    DebugUtils.debug(TAG, "get quiz fail");
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(String response) {
                    String body =
                            response.replace(Const.ERROR_EMPTY_2, Const.RIGHT_EMPTY)
                                    .replace(Const.ERROR_EMPTY, Const.RIGHT_EMPTY);
                    DebugUtils.debug(TAG, body);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                    try {
                        // Parsed as BaseResponse first only to read the error state; the body is
                        // parsed again as StartQuizResponse when there is none.
                        BaseResponse baseResponse = new Gson().fromJson(
                                body, BaseResponse.class);
                        baseResponse.setResponseErrorInterface(new BaseResponse.ResponseErrorInterface() {
                            @Override
                            public void showError(int error) {
                                final int messageRes;
                                switch (error) {
                                    case 2:
                                        messageRes = R.string.error_quiz_not_own;
                                        break;
                                    default:
                                        messageRes = R.string.error_server_unknow;
                                        break;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.showErrorDialog(TakeTestActivity.this, getString(messageRes));
                                    }
                                });
                            }
                        });
                        if (baseResponse.hasError()) {
                            baseResponse.showError();
                        } else {
                            final StartQuizResponse detailResponse = new Gson().fromJson(
                                    body, StartQuizResponse.class);
                            mQuizTestId = detailResponse.getTestId();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startAnimationCountDown();
                                    // Created inside the UI-thread runnable, so the delayed block
                                    // also runs on the UI thread, after the countdown has had its
                                    // 3000 ms.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Same minutes-to-milliseconds step as the offline
                                            // path: 60 minutes gives 3600000 ms.
                                            int testDuration = detailResponse.getQuiz().getDuration() * 60 * 1000;
                                            setUpClock(testDuration, testDuration);

                                            if (!isAgain) {
                                                setUpTab(detailResponse.getQuiz());
                                            } else {
                                                List<BaseTestSectionFragment> sectionFragments = ((TestSectionAdapter) mViewPager.getAdapter()).getFragmentList();
                                                for (int i = 0; i < sectionFragments.size(); i++) {
                                                    sectionFragments.get(i).setQuizState(TestState.PROGRESS);
                                                    sectionFragments.get(i).resetQuestion(detailResponse.getQuiz().getSections().get(i));
                                                }
                                                mViewPager.setVisibility(View.VISIBLE);
                                                mTabLayout.setVisibility(View.VISIBLE);
                                            }
                                            onTestStateChange(TestState.PROGRESS);
                                            // Called once the attempt is running, so the cache is
                                            // filled for a later offline retake.
                                            getQuizQuestion();
                                            mTextCount.setVisibility(View.GONE);
                                        }
                                    }, 3000);

                                }
                            });
                        }
                    } catch (Exception ignored) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showMessageDialog(TakeTestActivity.this, getString(R.string.error_test_error));
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Needs an online attempt id. On success it stores the server's score, blurs the background,
     * shows the result and ends the test. Error codes 2 to 5 map to specific messages; any other
     * code gets the unknown-error message.
     */
    private void getTestResult() {
        if (PrefUtils.isLogin(this) && mQuizTestId != -1) {
            SortedMap<String, String> params = new TreeMap<>();
            params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(this).getToken());
            params.put("quiz_test_id", String.valueOf(mQuizTestId));
            QuizService.getTestResult(this, params, new JlptCallBack(this) {
                @Override
                public void onFailure(Request request) {
                    if (submitDia != null)
                        submitDia.dismiss();
                }

                @Override
                public void onSuccess(final String body) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submitDia.dismiss();
                        }
                    });
                    BaseResponse baseResponse = new Gson().fromJson(
                            body, BaseResponse.class);
                    baseResponse.setResponseErrorInterface(new BaseResponse.ResponseErrorInterface() {
                        @Override
                        public void showError(int error) {
                            final int messageRes;
                            switch (error) {
                                case 2:
                                    messageRes = R.string.error_submit_test;
                                    break;
                                case 3:
                                    messageRes = R.string.error_test_not_found;
                                    break;
                                case 4:
                                    messageRes = R.string.error_test_timeout;
                                    break;
                                case 5:
                                    messageRes = R.string.error_quiz_not_own;
                                    break;
                                default:
                                    messageRes = R.string.error_server_unknow;
                                    break;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.showErrorDialog(TakeTestActivity.this, getString(messageRes));
                                }
                            });
                        }
                    });
                    if (baseResponse.hasError()) {
                        baseResponse.showError();
                    } else {
                        try {
                            final TestResultResponse resultResponse = new Gson().fromJson(
                                    body, TestResultResponse.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String section = "";
                                    if (resultResponse != null) {
                                        for (SectionScore score : resultResponse
                                                .getTestResult().getSections()) {
                                            section = section + String.format("%s: %d/%d\n",
                                                    score.getTitle(),
                                                    score.getTestScore(),
                                                    score.getTotalScore());
                                        }
                                        // Kept here because onBackPressed later reads this score
                                        // to return it to the caller.
                                        mTestScore = resultResponse.getTestResult();
                                        setupBlurView();
                                        showResultDialog(resultResponse.getTestResult());
                                        onTestStateChange(TestState.END);

                                    }
                                }
                            });
                        } catch (JsonSyntaxException ignored) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends only answered questions, as a JSON object keyed by question id with the selected
     * choice as a string, such as {"12":"3"}, plus complete=1. On success it sets mUpdateResult
     * and fetches both the result and the correct answers; on a server error it maps the result
     * code through showErrorSubmit.
     */
    private void submitQuiz() {
        if (PrefUtils.isLogin(this) && !StringUtils.isEmpty(mQuizId) && mQuizTestId != -1) {
            submitDia = DialogUtils.showLoadingDialog(this);
            SortedMap<String, String> params = new TreeMap<>();
            params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(this).getToken());
            params.put("quiz_test_id", String.valueOf(mQuizTestId));
            params.put(Const.TEXT_QUIZ_ID, mQuizId);

            JSONObject answer = new JSONObject();
            for (QuestionWrapper questionWrapper : getAllAnswers()) {
                if (questionWrapper.isAnswered()) {
                    try {
                        answer.put(String.format("%d", questionWrapper.getQuestion().getId()),
                                String.valueOf(questionWrapper.getSelected()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            params.put("answers", answer.toString());

            params.put("complete", String.valueOf(1));

            submitDia.show();
            QuizService.submitTest(this, params, new JlptCallBack(this) {
                @Override
                public void onFailure(Request request) {
                    submitDia.dismiss();
                }

                @Override
                public void onSuccess(String response) {
                    submitDia.dismiss();
                    final BaseResponse baseResponse = new Gson().fromJson(
                            response, BaseResponse.class);
                    if (!baseResponse.hasError()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mUpdateResult = true;
                                getTestResult();
                                getQuizAnswers();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showErrorDialog(TakeTestActivity.this, showErrorSubmit(baseResponse.getResult()));
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Codes 2 to 5 have their own messages; any other code, including 1 or negative values, falls
     * to the generic system error.
     */
    private String showErrorSubmit(int result) {
        String message;
        switch (result) {
            case 2:
                message = getString(R.string.message_code_2);
                break;
            case 3:
                message = getString(R.string.message_code_3);
                break;
            case 4:
                message = getString(R.string.message_code_4);
                break;
            case 5:
                message = getString(R.string.message_code_5);
                break;
            default:
                message = getString(R.string.error_server_system);
                break;
        }

        return message;
    }

    /**
     * Each shown result, online or offline, raises the stored open count by one; onDismiss reads
     * that count to decide whether to request an ad.
     */
    private void showResultDialog(TestScore testScore) {
        ExamResultAlert dialog = new ExamResultAlert(this, testScore);
        dialog.setOnActionResultListener(this);
        dialog.show();

        PrefUtils.saveOpenTimes(this,PrefUtils.getOpenTimes(this)+1);
    }

    /**
     * Fetches the correct answers and writes them into the stored question records, where
     * getRightAnswer reads the first answer of each.
     */
    private void getQuizAnswers() {
        if (PrefUtils.isLogin(this) && !StringUtils.isEmpty(mQuizId)) {
            SortedMap<String, String> params = new TreeMap<>();
            params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(this).getToken());
            params.put(Const.TEXT_QUIZ_ID, mQuizId);
            QuizService.getTestAnswers(this, params, new JlptCallBack(this) {
                @Override
                public void onFailure(Request request) {

                }

                @Override
                public void onSuccess(String body) {
                    final QuestionResponse questionResponse = new Gson()
                            .fromJson(body, QuestionResponse.class);
                    updateQuestionAnswers(questionResponse.getQuestions());
                }
            });
        }
    }

    /**
     * Stops at the first answered question in any section; with no questions at all it returns
     * false.
     */
    private boolean checkAnswerAtLeast() {
        boolean hasAnswer = false;
        for (QuestionWrapper questionWrapper : getAllAnswers()) {
            if (questionWrapper.isAnswered()) {
                hasAnswer = true;
                break;
            }
        }
        return hasAnswer;
    }

    /**
     * Ends the test first, which stops the clock and sends the old flag value to the fragments,
     * then turns on review mode in every fragment and returns to the first page. Later state
     * changes also carry the flag.
     */
    @Override
    public void onCheckAnswer() {
        getBaseApplication().onClickButton();
        onTestStateChange(TestState.END);
        isCheckAnswer = true;
        List<BaseTestSectionFragment> sectionFragments = ((TestSectionAdapter) mViewPager.getAdapter()).getFragmentList();
        for (int i = 0; i < sectionFragments.size(); i++) {
            sectionFragments.get(i).setCheckAnswer(isCheckAnswer);
        }
        mViewPager.setCurrentItem(0);
    }

    /**
     * Online, startQuiz(true) opens a new attempt and resets the existing fragments after the
     * countdown; offline, the cached quiz resets them at once.
     */
    @Override
    public void onTestAgain() {
        getBaseApplication().onClickButton();
        onTestStateChange(TestState.END);
        // Hidden first: the offline path below shows the pages again at once.
        mViewPager.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);
        mViewPager.setCurrentItem(0);
        if (CommonUtils.hasConnected(this)) {
            startQuiz(true);
        } else {
            getQuizFromRealm(true);
        }
    }

    /**
     * Requests a video ad only when the stored count is above 1 and even: 2, 4 and 6 request,
     * while 1 and 3 do not. A successful request resets the count to 0 in
     * onRequestFullScreenSuccess, so the next request comes two results later.
     */
    @Override
    public void onDismiss() {
        mBlurView.setVisibility(View.GONE);

        int opentime = PrefUtils.getOpenTimes(this);

        if  (opentime > 1 && opentime % 2 == 0) {
            mRequestPadsUtils.getRequestVideoPads();
        }
    }

    /**
     * Each fragment goes back to PROGRESS, then onTestStateChange restarts the ticks from the
     * stored mTestProgress, so the time left is kept across a pause.
     */
    private void onContinueTest() {
        List<BaseTestSectionFragment> sectionFragments = ((TestSectionAdapter) mViewPager.getAdapter()).getFragmentList();
        for (int i = 0; i < sectionFragments.size(); i++) {
            sectionFragments.get(i).setQuizState(TestState.PROGRESS);
        }
        onTestStateChange(TestState.PROGRESS);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The last page shows the done label, green only while the test runs; every other page shows
     * next in green. Example: with 4 sections, selecting index 3 shows done.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == mViewPager.getAdapter().getCount() - 1) {
            if (mTestState == TestState.PROGRESS) {
                mBtnNext.setBackgroundResource(R.drawable.green_background);
            } else {
                mBtnNext.setBackgroundResource(R.drawable.gray_background);
            }

            mBtnNext.setText(getString(R.string.done_test));
        } else {
            mBtnNext.setText(getString(R.string.next_test));
            mBtnNext.setBackgroundResource(R.drawable.green_background);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // While the test runs, back opens the submit prompt instead of leaving.
        if (mTestState == TestState.PROGRESS) {
            showComfirmCancelTest();
        } else {
            // The score goes back to the caller only after a successful online submission.
            if (mUpdateResult) {
                if (mTestScore != null) {
                    Intent intent = new Intent();
                    intent.putExtra(Const.TEXT_PASSS, mTestScore.getPassStatus());
                    intent.putExtra(Const.TEXT_TOTAL_SCORE, mTestScore.getTotalScore());
                    intent.putExtra(Const.TEXT_SCORE, mTestScore.getTestScore());
                    setResult(RESULT_OK, intent);
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * OK submits when at least one question is answered; otherwise it shows a message and resumes
     * the test. The negative button finishes the activity without submitting and without setting a
     * result.
     */
    private void showComfirmCancelTest() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.dialog_test_submit_confirm))
                .setPositiveButton(R.string.alert_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (!checkAnswerAtLeast()) {
                            DialogUtils.showMessageDialog(TakeTestActivity.this, getString(R.string.message_not_answer_least_one));
                            onTestStateChange(TestState.PROGRESS);
                        } else {
                            dialogInterface.dismiss();
                            onSubmitAnswer();
                        }
                    }
                })
                .setNegativeButton(R.string.alert_button_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
    /**
     * Goes online only with both a connection and a server attempt id. Otherwise it scores on the
     * device, and the network toast also appears when only the attempt id is missing.
     */
    private void onSubmitAnswer() {
        if (CommonUtils.hasConnected(this) && mQuizTestId != -1) {
            submitQuiz();
        } else {
            Toast.makeText(this, getString(R.string.message_error_network), Toast.LENGTH_SHORT).show();
            getResultOffline();
        }
    }

    @Override
    protected void onStop() {
        // Pausing removes pending ticks, so the clock does not run while the screen is hidden.
        if (mTestState == TestState.PROGRESS) {
            onTestStateChange(TestState.PAUSE);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state saved on leaving is live again, so ads can show.
        onSaved = false;
        // Only a paused test resumes here; READY, SUBMIT and END stay as they are.
        if (mTestState == TestState.PAUSE) {
            onContinueTest();
        }
    }

    /**
     * Resets the open count whether or not the ad is shown. After onSaveInstanceState the ad is
     * built but not shown.
     */
    @Override
    public void onRequestFullScreenSuccess(Pads pads) {
        mPadsVideo = VideoInterstitialPads.newInstance(pads);
        mPadsVideo.setOnClickListener(this);
        mPadsVideo.setOnVideoCompletion(this);
        PrefUtils.saveOpenTimes(this,0);
        if (!onSaved) {
            mPadsVideo.show(getSupportFragmentManager(), "video_pads");
        }
    }

    @Override
    public void onRequestFullScreenFail() {

    }


    @Override
    public void onClickVideoPadsSkip(Pads pads) {
        // Skipping the video and finishing it both lead to the image interstitial for the same ad.
        mGifInterstitialPads = GifInterstitialPads.newInstance(pads);

        if (!onSaved) {
            mGifInterstitialPads.show(TakeTestActivity.this.getSupportFragmentManager(), "image_pads");
        }
    }

    @Override
    public void onClickVideoPads(Pads pads) {
    }

    @Override
    public void onVideoCompletion(Pads pads) {
        mGifInterstitialPads = GifInterstitialPads.newInstance(pads);
        if (!onSaved) {
            mGifInterstitialPads.show(TakeTestActivity.this.getSupportFragmentManager(), "image_pads");
        }
    }

    /**
     * Set until the screen resumes.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaved = true;
    }

    /**
     * Returns the first stored answer value of the matching question, or 0 when the question is
     * not stored or has no answers.
     */
    private int getRightAnswer(QuestionWrapper questionWrapper) {
        Realm realm = RealmManager.getRealm();
        RealmQuestion realmQuestion = realm.where(RealmQuestion.class).equalTo("id", questionWrapper.getQuestion().getId()).findFirst();
        if (realmQuestion != null) {
            if (realmQuestion.getAnswers() != null && realmQuestion.getAnswers().size() > 0) {
                RealmInt rRight = realmQuestion.getAnswers().get(0);
                return rRight.getVal();
            }
        }
        return 0;
    }

    /**
     * Activates ads only when write storage, phone state and read storage are all granted. Below
     * API 23 it activates at once. Otherwise it requests all three, and onRequestPermissionsResult
     * activates ads once they are granted.
     */
    private void setupPads() {
        AppInfo.getInstance(this);
        mRequestPadsUtils = new RequestPadsUtils(this);
        mRequestPadsUtils.setONRequestFullScreenPadsListenner(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                mRequestPadsUtils.activePads();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                }
            }
        } else {
            mRequestPadsUtils.activePads();
        }
    }

    /**
     * An instance field initializer runs at construction, so this value is set before setupPads
     * uses it during initView.
     */
    private final int REQUEST_PERMISSION = 111;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Indexes 0 to 2 follow the order of the permissions requested in setupPads: write
        // storage, phone state, read storage.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                mRequestPadsUtils.activePads();
            }
        }
    }

    /**
     * Pager adapter over a list of section fragments that already exist. getItem hands back the
     * stored instance, so the activity reaches the same fragments through getFragmentList. Titles
     * are kept at the same index in a parallel list for the tab labels that setupWithViewPager
     * reads.
     */
    private class TestSectionAdapter extends FragmentPagerAdapter {
        private final List<BaseTestSectionFragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        TestSectionAdapter(FragmentManager manager) {
            super(manager);
        }

        public List<BaseTestSectionFragment> getFragmentList() {
            return mFragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Fragment and title are always added together, which keeps both lists the same length and
         * aligned by index.
         */
        public void addFragment(BaseTestSectionFragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
