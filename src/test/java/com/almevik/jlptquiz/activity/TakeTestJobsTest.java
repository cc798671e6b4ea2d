/*
 * Walks a signed-up user through a practice test end to end: opening it from the level list,
 * starting the clock, answering across the section tabs, playing the listening audio, submitting,
 * reading the per-section scores, retaking, checking answers and leaving with the score. Each test
 * registers a fresh e-mail so its attempts and purchases start from nothing. It drives the screens
 * with Robolectric and uses the helpers inherited from TakeTestBase to open, start, answer, submit
 * and let the looper run. The last test repeats a run offline, where the questions come from the
 * Realm cache and the score is worked out on the device.
 */
package com.almevik.jlptquiz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.realm.RealmManager;
import com.almevik.jlptquiz.realm.RealmQuiz;
import com.almevik.jlptquiz.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking a test as a user does it, against the backend stand-in. */
public class TakeTestJobsTest extends TakeTestBase {

    @Test
    public void aFreeCardStartsATimedTestWithOneTabPerSection() {
        // A new account per test keeps one test's attempts from changing another's results.
        register("start@example.com");
        ListQuizActivity list = Robolectric.buildActivity(ListQuizActivity.class,
                new Intent(context, ListQuizActivity.class).putExtra("quiz_level", "5")).setup().get();
        // The button only appears once the level list has loaded its quizzes, so the click has to
        // wait for it.
        waitFor(() -> list.findViewById(R.id.btn_do_test) != null);
        list.findViewById(R.id.btn_do_test).performClick();
        Intent toTest = shadowOf(list).getNextStartedActivity();
        TakeTestActivity test = Robolectric.buildActivity(TakeTestActivity.class, toTest).setup().get();
        assertEquals("JLPT N5 Practice 1", text(test, R.id.tv_title_small));
        // Before start the clock shows a placeholder rather than a time.
        assertEquals("Ready", text(test, R.id.txt_test_clock));

        start(test);
        assertEquals("Time left: 30:00", text(test, R.id.txt_test_clock));
        // Three tabs, one per section; the third tab, Listening, is where the audio player lives.
        assertEquals(3, pager(test).getAdapter().getCount());
        assertEquals("Listening", pager(test).getAdapter().getPageTitle(2));
        assertEquals("Next", text(test, R.id.btn_next));
        idle(3500);
        // 3.5 s of idling floors to three whole seconds, so 30:00 becomes 29:57.
        assertEquals("Time left: 29:57", text(test, R.id.txt_test_clock));
        // Starting a test also writes quiz 101 into Realm, which is what the offline test later
        // relies on.
        waitFor(() -> RealmManager.getRealm().where(RealmQuiz.class).equalTo("id", "101").findFirst() != null);
    }

    @Test
    public void questionsAreNumberedChoicesShuffledImagesLoadedAndTheListeningAudioPlaysOnce() {
        register("answer@example.com");
        TakeTestActivity test = open("101", "N5").get();
        start(test);
        // With false, the helper returns each row's question number, so sub-questions such as 1.1
        // and 1.2 show up under their parent.
        assertEquals(Arrays.asList("1", "2", "3", "4"), shown(test, 0, false));
        assertEquals(Arrays.asList("1", "1.1", "1.2", "2"), shown(test, 1, false));
        // With true, each entry is a row's choice order. The lookahead rejects any repeated digit,
        // so only a permutation of 1–4 passes: "3142" matches and "1124" does not.
        assertTrue(shown(test, 0, true).get(0).matches("(?!.*(.).*\\1)[1-4]{4}"));
        // At least one of the four rows must be out of 1234 order, which shows the choices really
        // are shuffled.
        assertNotEquals(Collections.nCopies(4, "1234"), shown(test, 0, true));
        ImageView image = rows(test, 0).get(3).findViewById(R.id.img_question_media);
        assertEquals(View.VISIBLE, image.getVisibility());
        runUntil(() -> image.getDrawable() != null);

        answer(test, 0, "1", 4);
        // A second answer to the same question replaces the first, so only choice 2 stays checked.
        answer(test, 0, "1", 2);
        assertTrue(choice(test, 0, "1", 2).isChecked());
        assertFalse(choice(test, 0, "1", 4).isChecked());
        test.findViewById(R.id.btn_next).performClick();
        idle(1000);
        assertEquals(1, pager(test).getCurrentItem());
        test.findViewById(R.id.btn_next).performClick();
        idle(1000);
        assertEquals(2, pager(test).getCurrentItem());
        assertEquals("Finish", text(test, R.id.btn_next));

        // Every MediaPlayer source now reports a 3 s length, so playback ends within the next
        // idles.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        View page = pager(test).getChildAt(2);
        View play = page.findViewById(R.id.btn_media_play);
        View pause = page.findViewById(R.id.btn_media_pause);
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_section_audio).getVisibility());
        play.performClick();
        assertEquals(View.VISIBLE, pause.getVisibility());
        idle(1100);
        // After 1.1 s the shown position may read 1 or 2 seconds, depending on when the timer
        // fires.
        assertTrue(text(page, R.id.txt_playback_time).matches("00:0[12]"));
        idle(3000);
        // Once the 3 s clip has ended, the play button comes back.
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // A second press does not start playback again: the listening audio plays only once.
        assertEquals(View.GONE, pause.getVisibility());
    }

    @Test
    public void leavingPausesTheClockComingBackResumesItAndTimeUpAsksToSubmit() {
        register("clock@example.com");
        ActivityController<TakeTestActivity> controller = open("101", "N5");
        TakeTestActivity test = controller.get();
        start(test);
        idle(2000);
        // Stopping the activity should freeze the countdown, so the text read here must still
        // match 5 s later.
        controller.pause().stop();
        String left = text(test, R.id.txt_test_clock);
        idle(5000);
        assertEquals(left, text(test, R.id.txt_test_clock));
        controller.restart().start().resume();
        idle(3000);
        // The clock text has a fixed width, "Time left: mm:ss", so string order matches time
        // order. A smaller string means time went down after resuming.
        assertTrue(text(test, R.id.txt_test_clock).compareTo(left) < 0);

        // With one answer in place, running out of time leads to the submit question instead of
        // the answer-first reminder.
        answer(test, 0, "2", 4);
        // This steps the main looper one task at a time until the 30-minute countdown runs out and
        // the alert appears.
        while (!(latestDialog() instanceof android.support.v7.app.AlertDialog)) {
            shadowOf(android.os.Looper.getMainLooper()).runToNextTask();
        }
        assertEquals("Time left: 00:00", text(test, R.id.txt_test_clock));
        assertEquals("Do you want to submit your test?", message(latestDialog()));
    }

    @Test
    public void submitAsksForAnAnswerThenShowsTheServersScoreOfEachSectionAndPass() {
        register("submit@example.com");
        TakeTestActivity test = open("101", "N5").get();
        start(test);
        test.findViewById(R.id.btn_take_test).performClick();
        // Submitting with nothing answered is stopped by a reminder.
        assertEquals("Please answer at least one question.", message(latestDialog()));

        answer(test, 0, "1", 4);
        answer(test, 0, "2", 4);
        answer(test, 0, "3", 2);
        answer(test, 0, "4", 1);
        answer(test, 1, "1.1", 3);
        answer(test, 1, "1.2", 2);
        answer(test, 2, "2", 1);
        submit(test);
        Dialog result = latestDialog();
        assertEquals("Passed", text(result.getWindow().getDecorView(), R.id.txt_pass_result));
        // Every answer in the first section is right, giving 20 of 20. The two reading sub-answers
        // give 10 of 15, and the one listening answer is wrong, giving 0 of 10.
        assertEquals("Grammar 20/20 Reading 10/15 Listening 0/10 ", scores(result));
        String left = text(test, R.id.txt_test_clock);
        idle(3000);
        // After the result the clock no longer moves.
        assertEquals(left, text(test, R.id.txt_test_clock));
    }

    @Test
    public void afterTheResultTestAgainStartsAfreshCheckAnswersMarksChoicesAndBackReturnsTheScore() {
        register("after@example.com");
        TakeTestActivity test = open("101", "N5").get();
        start(test);
        answer(test, 0, "1", 4);
        submit(test);
        latestDialog().findViewById(R.id.btn_resume_test).performClick();
        runUntil(() -> pager(test).getVisibility() == View.VISIBLE);
        // Test again restarts the full 30 minutes and clears and unlocks every choice.
        assertEquals("Time left: 30:00", text(test, R.id.txt_test_clock));
        assertFalse(choice(test, 0, "1", 4).isChecked());
        assertTrue(choice(test, 0, "1", 4).isClickable());

        answer(test, 0, "1", 4);
        answer(test, 0, "2", 1);
        submit(test);
        assertEquals("Failed", text(latestDialog().getWindow().getDecorView(), R.id.txt_pass_result));
        // Only question 1 of the first section is right this time: 5 of 20, and 5 of 45 fails.
        assertEquals("Grammar 5/20 Reading 0/15 Listening 0/10 ", scores(latestDialog()));
        // leaving the second result asks the ad stand-in for a video ad, and it has none
        latestDialog().findViewById(R.id.btn_check_answers).performClick();
        idle(500);
        // The open-times counter reads 2 after the second result is left.
        assertEquals(2, PrefUtils.getOpenTimes(context));
        assertNull(test.getSupportFragmentManager().findFragmentByTag("video_pads"));
        assertEquals(0, pager(test).getCurrentItem());
        RadioButton right = choice(test, 0, "1", 4);
        assertTrue(right.isChecked());
        // In check-answers mode choices are locked. Green marks the right answer and red marks a
        // wrong pick: question 2's pick of 1 is red and its answer 4 is green.
        assertFalse(right.isClickable());
        assertEquals(color(R.color.green), right.getCurrentTextColor());
        assertEquals(color(R.color.red), choice(test, 0, "2", 1).getCurrentTextColor());
        assertEquals(color(R.color.green), choice(test, 0, "2", 4).getCurrentTextColor());
        assertEquals(color(R.color.green), choice(test, 0, "3", 2).getCurrentTextColor());

        test.findViewById(R.id.btn_left).performClick();
        assertTrue(test.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());
        Intent back = shadowOf(test).getResultIntent();
        // The returned extras carry the last attempt only: 5 out of 45, and pass 0 because it
        // failed.
        assertEquals(5, back.getIntExtra("text_score", -1));
        assertEquals(45, back.getIntExtra("total_score", -1));
        assertEquals(0, back.getIntExtra("text_pass", -1));
    }

    @Test
    public void backDuringATestAsksToSubmitAndNoLeavesWithoutAResult() {
        register("back@example.com");
        TakeTestActivity test = open("101", "N5").get();
        start(test);
        answer(test, 0, "1", 4);
        test.onBackPressed();
        assertEquals("Do you want to submit your test?", message(latestDialog()));
        assertFalse(test.isFinishing());
        // Declining to submit still closes the screen, and no result intent is set.
        clickDialog(latestDialog(), Dialog.BUTTON_NEGATIVE);
        assertTrue(test.isFinishing());
        assertNull(shadowOf(test).getResultIntent());
    }

    @Test
    public void aTestOpenedOnceStartsOfflineFromTheCacheIsScoredOnTheDeviceAndRetaken() {
        // Emptying Realm first means anything found later was cached by this test itself.
        RealmManager.deleteRealm();
        register("offline@example.com");
        ActivityController<TakeTestActivity> online = open("201", "N4");
        start(online.get());
        waitFor(() -> RealmManager.getRealm().where(RealmQuiz.class).equalTo("id", "201").findFirst() != null);
        // Destroying the online screen means the offline run builds a new activity.
        online.pause().stop().destroy();
        // the N4 list, loaded online since, caches its quizzes again
        ListQuizActivity list = Robolectric.buildActivity(ListQuizActivity.class,
                new Intent(context, ListQuizActivity.class).putExtra("quiz_level", "4")).setup().get();
        waitFor(() -> list.findViewById(R.id.btn_do_test) != null);

        goOffline();
        ActivityController<TakeTestActivity> controller = open("201", "N4");
        TakeTestActivity test = controller.get();
        pressStart(test);
        // The missing network is reported, yet the test still starts from the cache.
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Time left: 30:00", text(test, R.id.txt_test_clock));
        // The N4 quiz has three questions in its first section, unlike N5's four.
        assertEquals(Arrays.asList("1", "2", "3"), shown(test, 0, false));
        answer(test, 0, "1", 3);
        answer(test, 0, "2", 3);
        answer(test, 0, "3", 1);
        answer(test, 1, "1.1", 3);
        answer(test, 1, "1.2", 2);
        answer(test, 1, "2", 1);
        answer(test, 2, "1", 1);
        test.findViewById(R.id.btn_take_test).performClick();
        clickDialog(latestDialog(), Dialog.BUTTON_POSITIVE);
        // The score is computed on the device from the cached answers: 15 + 15 + 5.
        assertEquals("Grammar 15/15 Reading 15/15 Listening 5/10 ", scores(latestDialog()));
        // 35 of the pass score's 24
        assertEquals("Passed", text(latestDialog().getWindow().getDecorView(), R.id.txt_pass_result));
        String left = text(test, R.id.txt_test_clock);
        controller.pause().stop().restart().start().resume();
        idle(3000);
        // A finished attempt keeps its frozen clock even through a stop and restart.
        assertEquals(left, text(test, R.id.txt_test_clock));
        // Choices stay locked while the result is up.
        assertFalse(choice(test, 0, "3", 1).isClickable());

        latestDialog().findViewById(R.id.btn_resume_test).performClick();
        idle(100);
        assertEquals(View.VISIBLE, pager(test).getVisibility());
        // Retaking offline clears the earlier answers just as it does online.
        assertFalse(choice(test, 0, "1", 3).isChecked());
    }
}
