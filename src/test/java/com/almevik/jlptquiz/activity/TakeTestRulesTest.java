/*
 * Covers the edge rules behind test taking: the countdown rate after repeated back-and-OK,
 * resuming listening audio only when it was playing, refusing a quiz the user doesn't own,
 * rebuilding sections after the system recreates the activity, and which rows show a picture. The
 * seconds helper turns the clock text into a number so the tests can compare elapsed time.
 */
package com.almevik.jlptquiz.activity;

import android.app.Dialog;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.holder.QuestionItemHolder;
import com.almevik.jlptquiz.holder.SectionHeaderHolder;
import com.almevik.jlptquiz.model.Question;
import com.almevik.jlptquiz.model.QuestionWrapper;
import com.almevik.jlptquiz.model.TestSection;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules and error paths under the test-taking jobs. */
public class TakeTestRulesTest extends TakeTestBase {

    /**
     * Parses "Time left: mm:ss" into whole seconds; for example "29:57" gives 29·60 + 57 = 1797.
     */
    private static int seconds(TakeTestActivity test) {
        String[] time = text(test, R.id.txt_test_clock).replace("Time left: ", "").split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    @Test
    public void backThenOkWithNoAnswerKeepsOneSecondATick() {
        register("rate@example.com");
        TakeTestActivity test = open("101", "N5").get();
        start(test);
        // Each back-then-OK with nothing answered only shows the reminder. The loop checks that
        // two rounds leave the countdown running once.
        for (int i = 0; i < 2; i++) {
            test.onBackPressed();
            clickDialog(latestDialog(), Dialog.BUTTON_POSITIVE);
            assertEquals("Please answer at least one question.", message(latestDialog()));
        }
        int before = seconds(test);
        idle(10000);
        // A rate of one second per tick drops 9–10 seconds over 10 s. Any extra countdowns started
        // by the loop would drop 20 or more.
        int dropped = before - seconds(test);
        // the looper's frames may hold a tick back by a few ms
        assertTrue("dropped " + dropped, dropped >= 9 && dropped <= 10);
    }

    @Test
    public void theListeningAudioResumesAfterAPauseOnlyWhenItWasPlayed() {
        register("audio@example.com");
        ActivityController<TakeTestActivity> controller = open("101", "N5");
        TakeTestActivity test = controller.get();
        start(test);
        // The pause button is looked up once, and the same view is checked across the lifecycle
        // changes.
        View pause = pager(test).getChildAt(2).findViewById(R.id.btn_media_pause);
        controller.pause().stop().restart().start().resume();
        idle(100);
        // Audio that was never played does not start when the activity comes back.
        assertEquals(View.GONE, pause.getVisibility());

        // A 60 s length keeps the clip playing through the pause below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        pager(test).getChildAt(2).findViewById(R.id.btn_media_play).performClick();
        idle(1000);
        controller.pause().stop();
        // Stopping the activity pauses playback, so the pause button hides.
        assertEquals(View.GONE, pause.getVisibility());
        controller.restart().start().resume();
        idle(100);
        // Audio that was playing before the stop resumes on return.
        assertEquals(View.VISIBLE, pause.getVisibility());
    }

    @Test
    public void aQuizNotOwnedIsRefusedWithItsMessageAndNoPages() {
        register("notowned@example.com");
        // Quiz 102 belongs to no purchase of this new account.
        TakeTestActivity test = open("102", "N5 paid").get();
        pressStart(test);
        waitFor(() -> latestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals("You do not own this quiz.", message(latestDialog()));
        // A refused quiz builds no pages and never starts the clock.
        assertNull(pager(test).getAdapter());
        assertEquals("Ready", text(test, R.id.txt_test_clock));
    }

    @Test
    public void aRunningTestRecreatedBySystemShowsItsSectionsAgain() {
        register("recreate@example.com");
        ActivityController<TakeTestActivity> controller = open("101", "N5");
        start(controller.get());
        // After recreate, controller.get() returns the new activity, so the pager is read from
        // that instance.
        controller.recreate();
        idle(100);
        RecyclerView list = pager(controller.get()).getChildAt(0).findViewById(R.id.list_question);
        // A non-empty first-section list shows the sections were loaded again.
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void rowsShowOnlyTheirOwnPicture() {
        Gson gson = new Gson();
        FrameLayout parent = new FrameLayout(context);
        SectionHeaderHolder header = SectionHeaderHolder.getInstance(context, parent);
        // The header picture shows only for media_type "image". Audio media hides it, even on a
        // holder that showed one before.
        header.bind(gson.fromJson("{\"media\":\"img/reading.jpg\",\"media_type\":\"image\"}", TestSection.class));
        assertEquals(View.VISIBLE, header.itemView.findViewById(R.id.img_section_media).getVisibility());
        header.bind(gson.fromJson("{\"media\":\"audio/listening.mp3\",\"media_type\":\"audio\"}", TestSection.class));
        assertEquals(View.GONE, header.itemView.findViewById(R.id.img_section_media).getVisibility());

        // A picture in the title whose src is not double-quoted still binds.
        QuestionItemHolder question = QuestionItemHolder.getInstance(context, parent);
        question.bind(new QuestionWrapper("1", null, null, gson.fromJson(
                "{\"id\":1,\"title\":\"Look: <img src='img/q1.png'>\",\"options\":[]}", Question.class)), false);
        assertEquals(View.VISIBLE, question.itemView.findViewById(R.id.img_question_media).getVisibility());
    }
}
