/*
 * Shows one test section: its questions in a list and, above them, either the section's audio
 * player or its image. getInstance keeps the quiz id and the section as JSON in the arguments, and
 * initView restores them when the fields are empty. initView then builds the question adapter and
 * sets up the media. setQuizState drives the AudioPlayer and the adapter from the test state, and
 * the READY state rebuilds the list and the media from scratch. getTestScore compares each
 * selected answer with the answers stored in Realm for that question and adds up the question
 * scores of the matches.
 */
package com.almevik.jlptquiz.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.adapter.QuestionAdapter;
import com.almevik.jlptquiz.base.BaseFragment;
import com.almevik.jlptquiz.model.MediaType;
import com.almevik.jlptquiz.model.QuestionWrapper;
import com.almevik.jlptquiz.model.Quiz;
import com.almevik.jlptquiz.model.SectionScore;
import com.almevik.jlptquiz.model.TestSection;
import com.almevik.jlptquiz.model.TestState;
import com.almevik.jlptquiz.realm.RealmInt;
import com.almevik.jlptquiz.realm.RealmManager;
import com.almevik.jlptquiz.realm.RealmQuestion;
import com.almevik.jlptquiz.realm.RealmQuiz;
import com.almevik.jlptquiz.service.QuizService;
import com.almevik.jlptquiz.util.APIClient;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.ImageUtils;
import com.almevik.jlptquiz.util.StringUtils;
import com.almevik.jlptquiz.view.AudioPlayer;
import com.almevik.jlptquiz.view.SmoothLinearManager;

import io.realm.Realm;

import java.util.List;

public class BaseTestSectionFragment extends BaseFragment implements QuestionAdapter.OnSelectedAnswer {
    /**
     * Passed to the player as its play count.
     */
    private static final int AUDIO_PLAY_COUNT = 1;
    @BindView(R.id.img_section_media)
    ImageView mSectionImage;

    @BindView(R.id.view_section_audio)
    View mSectionAudio;

    @BindView(R.id.btn_media_play)
    View mPlayMedia;

    @BindView(R.id.btn_media_pause)
    View mPauseMedia;

    @BindView(R.id.seekbar_media_progress)
    SeekBar mMediaSeekBar;

    @BindView(R.id.txt_playback_time)
    TextView mAudioTime;

    @BindView(R.id.list_question)
    RecyclerView mQuestionList;

    private QuestionAdapter mQuestionAdapter;
    private TestSection mTestSection;

    private TestState mTestState = TestState.READY;

    private String mQuizId;
    private SmoothLinearManager mLayoutManager;

    /**
     * Quiz id and section are set on fields and also kept in the arguments, which the system hands
     * to the fragment it re-creates.
     */
    public static BaseTestSectionFragment getInstance(Quiz quiz, TestSection section) {
        BaseTestSectionFragment fragment = new BaseTestSectionFragment();
        fragment.mQuizId = quiz.getId();
        fragment.mTestSection = section;
        Bundle arguments = new Bundle();
        arguments.putString(Const.TEXT_QUIZ_ID, quiz.getId());
        arguments.putString("section", new Gson().toJson(section));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_test_section;
    }

    @Override
    protected void initView(View view) {
        // A fragment the system re-created has only its arguments.
        if (mTestSection == null) {
            mQuizId = getArguments().getString(Const.TEXT_QUIZ_ID);
            mTestSection = new Gson().fromJson(getArguments().getString("section"), TestSection.class);
        }
        mLayoutManager = new SmoothLinearManager(getContext());
        mQuestionAdapter = new QuestionAdapter(getContext());
        mQuestionAdapter.setSection(mTestSection);
        mQuestionAdapter.setmOnSelectAnswer(this);
        mQuestionList.setLayoutManager(mLayoutManager);
        mQuestionList.setAdapter(mQuestionAdapter);

        setAudio();
    }

    private void setAudio() {
        // Resets the started flag, so that after a new setup the first PROGRESS state only marks
        // the section as started and does not resume playback.
        isStarted = false;
        if (!StringUtils.isEmpty(mTestSection.getMedia())) {
            if (mTestSection.getMediaType().equals(MediaType.AUDIO.getType())) {
                String mUrl = APIClient.getMediaUrl(mTestSection.getMedia());
                // Offline, the audio path comes from QuizService.getOffLineMedia, using a name
                // built from the quiz id, the section title and the extension; for example, quiz
                // id "q7" with title "Part 1" gives "q7-Part 1.mp3".
                if (!CommonUtils.hasConnected(getContext())) {

                    String extension = mTestSection.getMediaType().equals(MediaType.AUDIO.getType()) ? ".mp3" : ".jpg";
                    String audioName = String.format("%s-%s%s", mQuizId, mTestSection.getTitle(), extension);
                    mUrl = QuizService.getOffLineMedia(audioName);

                }
                mSectionImage.setVisibility(View.GONE);
                mSectionAudio.setVisibility(View.VISIBLE);

                // The player starts out not playable; setQuizState allows playback only in the
                // PROGRESS state.
                AudioPlayer.getInstance().init(getContext(), Uri.parse(mUrl)).
                        setPlayView(mPlayMedia).setPauseView(mPauseMedia).setSeekBar(mMediaSeekBar).
                        setAudioTime(mAudioTime).setPlayCount(AUDIO_PLAY_COUNT).setPlayable(false);
            } else if (mTestSection.getMediaType().equals(MediaType.IMAGE.getType())) {
                mSectionImage.setVisibility(View.VISIBLE);
                mSectionAudio.setVisibility(View.GONE);
                ImageUtils.loadImage(getContext(), APIClient.getMediaUrl(mTestSection.getMedia()), mSectionImage);
            } else {
                mSectionImage.setVisibility(View.GONE);
                mSectionAudio.setVisibility(View.GONE);
            }
        } else {
            mSectionImage.setVisibility(View.GONE);
            mSectionAudio.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getFragmentArguments(Bundle bundle) {

    }

    @Override
    public void onPause() {
        // Playback pauses whenever the fragment pauses; onDestroy later releases the player.
        AudioPlayer.getInstance().pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }

    public void setQuizState(TestState state) {
        // If the adapter has not been built yet by initView, the call is ignored and the state is
        // not stored.
        if (mQuestionAdapter != null) {
            mTestState = state;
            // Pause first, then allow playback. It resumes only if the section was already started
            // once and its audio was played before. The first PROGRESS just marks it started.
            if (mTestState == TestState.PROGRESS) {
                AudioPlayer.getInstance().pause();
                AudioPlayer.getInstance().setPlayable(true);
                if (isStarted && AudioPlayer.getInstance().isPrepared()) {
                    AudioPlayer.getInstance().play();
                }
                isStarted = true;
            } else if (mTestState == TestState.END || mTestState == TestState.PAUSE || mTestState == TestState.SUBMIT) {
                AudioPlayer.getInstance().pause();
                AudioPlayer.getInstance().setPlayable(false);
            } else if (mTestState == TestState.READY) {
                // READY builds a new adapter and layout manager, which drops the selections held
                // by the old adapter, and then sets up the media again.
                mLayoutManager = new SmoothLinearManager(getContext());
                mQuestionAdapter = new QuestionAdapter(getContext());
                mQuestionAdapter.setSection(mTestSection);
                mQuestionAdapter.setmOnSelectAnswer(this);
                mQuestionList.setLayoutManager(mLayoutManager);
                mQuestionList.setAdapter(mQuestionAdapter);
                setAudio();
            }
            // Every state reaches the adapter, so after a READY rebuild the new adapter is told
            // READY too.
            mQuestionAdapter.setTestState(state);
        }
    }

    /**
     * setAudio still uses the field's section, while the adapter gets the one passed in. The
     * player is released first so setAudio can set it up again.
     */
    public void resetQuestion(TestSection section) {
        AudioPlayer.getInstance().release();
        setAudio();
        mQuestionAdapter.resetList(section);
        mQuestionList.smoothScrollToPosition(0);
    }


    /**
     * Mirrors the flag last passed to the adapter through setCheckAnswer.
     */
    public boolean isCheckAnswer = false;

    public void setCheckAnswer(boolean checkAnswer) {
        isCheckAnswer = checkAnswer;
        mQuestionAdapter.setCheckAnswer(checkAnswer);
        mQuestionList.smoothScrollToPosition(0);
    }

    public List<QuestionWrapper> getAnswers() {
        return mQuestionAdapter.getAllQuestions();
    }

    public SectionScore getTestScore() {
        // The score stays 0 when the quiz id is empty or the quiz is not found in Realm.
        int testScore = 0;
        SectionScore sectionScore = new SectionScore();
        sectionScore.setTitle(mTestSection.getTitle());
        sectionScore.setCode(mTestSection.getCode());
        sectionScore.setTotalScore(mTestSection.getTotalGroupScore());
        sectionScore.setMedia(mTestSection.getMedia());
        sectionScore.setMediaType(mTestSection.getMediaType());

        sectionScore.setTestScore(testScore);
        if (!StringUtils.isEmpty(mQuizId)) {

            Realm realm = RealmManager.getRealm();
            RealmQuiz quiz = realm.where(RealmQuiz.class).equalTo("id", mQuizId).findFirst();
            if (quiz != null) {
                for (QuestionWrapper question : getAnswers()) {
                    // A question whose id has no Realm record, or whose record has no answers,
                    // adds nothing.
                    RealmQuestion realmQuestion = realm.where(RealmQuestion.class).equalTo("id", question.getQuestion().getId()).findFirst();
                    if (realmQuestion != null) {
                        List<RealmInt> answers = realmQuestion.getAnswers();
                        if (answers != null && answers.size() > 0) {
                            // Only the first stored answer counts as correct; for example, three
                            // questions worth 2 each, with two matching their first stored answer,
                            // give a test score of 4.
                            int correctAnswer = answers.get(0).getVal();
                            if (question.getSelected() == correctAnswer) {
                                testScore += question.getGroup().getQuestionScore();
                            }
                        }
                    }
                }
            }
            sectionScore.setTestScore(testScore);

        }
        return sectionScore;
    }

    /**
     * Set to false by each setAudio and to true after the first PROGRESS state; setQuizState
     * resumes audio only while it is true.
     */
    boolean isStarted = false;

    @Override
    public void onSelectAnswer(final int position) {
        // The Handler posts to the looper of the thread that calls this. After 300 ms the list
        // scrolls to the question after the one answered; for example, answering at position 2
        // scrolls to position 3.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mQuestionList.smoothScrollToPosition(position + 1);
            }
        }, 300);

    }
}
