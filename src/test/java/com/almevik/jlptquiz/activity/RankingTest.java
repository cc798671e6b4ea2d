/*
 * Robolectric tests of the quiz result and ranking screen, run as a member who took quiz 401
 * twice. `seed` registers and scores the ranking's members through `RankingMembers` only while the
 * static `me` is unset, and before each test it logs `me` in and clears any Facebook session. Each
 * test opens the screen with a quiz card's extras and waits for replies. It then compares the
 * header texts and the visible rows of the week, Facebook and all tabs, including paging, tab
 * switches, pull-to-refresh, a member's result dialog and an unknown quiz. `Sharing` records the
 * request codes of activity results, so the share tests can tell the Facebook login and share
 * steps apart.
 */
package com.almevik.jlptquiz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.almevik.jlptquiz.AppTest;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.dialog.ExamResultAlert;
import com.almevik.jlptquiz.dialog.ResultAlert;
import com.almevik.jlptquiz.model.TestScore;
import com.almevik.jlptquiz.model.User;
import com.almevik.jlptquiz.service.QuizService;
import com.almevik.jlptquiz.service.response.TestResultResponse;
import com.almevik.jlptquiz.util.APIClient;
import com.almevik.jlptquiz.util.PrefUtils;
import com.almevik.jlptquiz.util.Rankable;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;
import com.google.gson.Gson;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.almevik.jlptquiz.activity.RankingMembers.idle;
import static com.almevik.jlptquiz.activity.RankingMembers.rows;
import static com.almevik.jlptquiz.activity.RankingMembers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quiz 401's ranking (24 members, two via Facebook) as a member who took it twice sees it, a
 * member's result, the Facebook share and the exam result's share.
 */
public class RankingTest extends AppTest {

    /**
     * Static, so the members are created only while it is null; after that, `seed` just saves it
     * as the login account.
     */
    private static User me;

    /** The ranking screen, keeping the request codes of the results it gets (Facebook's dialogs). */
    public static class Sharing extends ListResultActivity {
        /**
         * Kept in arrival order; the share test reads index 0 as the login and index 1 as the
         * share.
         */
        final List<Integer> results = new ArrayList<>();

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Recorded before `super` handles the result, so each result is counted whatever the
            // screen does with it.
            results.add(requestCode);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Before
    public void seed() {
        fetchConfig();
        if (me == null) {
            // `i % 9` gives 0 to 8 right answers, repeating, so members 8 and 17 answer eight; the
            // first test expects "Rank Member8" at #1 with 40/40.
            for (int i = 0; i < 21; i++) {
                User member = RankingMembers.register(context, "rank" + i + "@example.com", "Rank", "Member" + i);
                RankingMembers.takeTest(context, member, "401", i % 9);
            }
            RankingMembers.takeTest(context, RankingMembers.facebookMember(context, "fb-rank-1", "Face", "One"), "401", 6);
            RankingMembers.takeTest(context, RankingMembers.facebookMember(context, "fb-rank-2", "Face", "Two"), "401", 7);
            // `me` scores 8 right and then 3, so best and latest differ; the tests expect 40/40 as
            // best and 15/40 as latest.
            User member = RankingMembers.register(context, "rank-me@example.com", "Ranked", "Me");
            RankingMembers.takeTest(context, member, "401", 8);
            RankingMembers.takeTest(context, member, "401", 3);
            me = member;
        }
        // Saved again before each test, so every screen loads as `me`.
        PrefUtils.saveLoginAccount(context, me);
        // The share test relies on starting signed out of Facebook.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** Opens the screen with the extras a quiz card sends. */
    private <T extends Activity> T open(Class<T> type, String quizId) {
        // The assertions below rely on these values: `total_score` 40 appears as the "/40"
        // denominators and `test_time` 30 as "Time: 30 min".
        Intent intent = new Intent(context, type).putExtra("quiz_id", quizId).putExtra("quiz_title", "JLPT N2 Practice 1")
                .putExtra("total_score", 40).putExtra("is_test", true).putExtra("test_time", 30).putExtra("text_pass", true);
        // `setup()` takes the activity through create, start and resume, so views and first
        // requests are in place.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static RecyclerView tab(View screen, int page) {
        // Tests use page 0 for the week tab, 1 for Facebook and 2 for all.
        return ((ViewPager) screen.findViewById(R.id.result_viewpager)).getChildAt(page).findViewById(R.id.result_recyclerview);
    }

    private static List<String> ranks(RecyclerView list) {
        return rows(list, R.id.item_result_username, R.id.item_result_score);
    }

    /** Scrolls to the end: a loading row shows until the next page's rows replace it. */
    private static void loadMore(RecyclerView list) {
        // Right after the scroll, the count grows by exactly one, the loading row. The wait then
        // runs until the last row matches the first row's type again.
        int before = list.getAdapter().getItemCount();
        RankingMembers.scrollToEnd(list);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        waitFor(() -> RankingMembers.loaded(list));
    }

    @Test
    public void rankingShowsScoresAndPagesAndReloadsEachTab() {
        View screen = screen(open(ListResultActivity.class, "401"));
        // The header is filled once this text appears, so the score texts after it can be read
        // directly.
        waitFor(() -> text(screen, R.id.result_test_date).equals("Time: 30 min"));
        assertEquals("15/40", text(screen, R.id.result_score));
        assertEquals("40/40", text(screen, R.id.result_max_score));
        assertEquals("Grammar: 15   Reading: 15   Listening: 10   ", text(screen, R.id.tv_result_detail));

        RecyclerView week = tab(screen, 0);
        // The first page holds 20 rows.
        waitFor(() -> week.getAdapter().getItemCount() == 20);
        assertEquals("#1. Rank Member8 | 40/40", ranks(week).get(0));
        loadMore(week);
        int all = week.getAdapter().getItemCount();
        // At least 24, since `seed` made 24 members and other tests may add more.
        assertTrue(all >= 24);
        week.scrollToPosition(all - 1);
        List<String> end = ranks(week);
        // Ranks continue across pages: the last two visible rows are numbered `all - 1` and `all`,
        // matching their positions.
        assertTrue(end.toString(), end.get(end.size() - 1).startsWith("#" + all + ". ")
                && end.get(end.size() - 2).startsWith("#" + (all - 1) + ". "));

        screen.findViewById(R.id.rb_facebook).performClick();
        RecyclerView facebook = tab(screen, 1);
        waitFor(() -> facebook.getAdapter().getItemCount() == 2);
        // Only the two Facebook members appear, ordered by score.
        assertEquals("[#1. Face Two | 35/40, #2. Face One | 30/40]", ranks(facebook).toString());

        // Back on the week tab it reloads page 0, and paging starts again from page 1.
        idle(100);
        screen.findViewById(R.id.rb_week).performClick();
        waitFor(() -> week.getAdapter().getItemCount() == 20);
        loadMore(week);
        // Reloading and paging again reaches the same count, so the reloaded tab neither repeats
        // nor skips rows.
        assertEquals(all, week.getAdapter().getItemCount());

        SwipeRefreshLayout swipe = screen.findViewById(R.id.result_swipe_refresh);
        RankingMembers.pull(swipe);
        // The pull empties the list at once; once the spinner stops, page 0's 20 rows are back.
        assertEquals(0, week.getAdapter().getItemCount());
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(20, week.getAdapter().getItemCount());
    }

    @Test
    public void aTabChosenAgainBeforeItsFirstPageArrivesListsThatPageOnceAndPagesOn() {
        View screen = screen(open(ListResultActivity.class, "401"));
        RecyclerView week = tab(screen, 0);
        RecyclerView facebook = tab(screen, 1);
        waitFor(() -> week.getAdapter().getItemCount() == 20 && facebook.getAdapter().getItemCount() == 2);
        // Facebook, week, Facebook, week: each tab asks for page 0 twice before a reply is let through.
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.rb_facebook).performClick();
            screen.findViewById(R.id.rb_week).performClick();
        }
        // Reads the OkHttp client by reflection and polls up to 10 s until no call is running or
        // queued. The idle below then delivers the replies on the main looper.
        Dispatcher calls = ((OkHttpClient) ReflectionHelpers.getField(APIClient.getInstance(), "client")).getDispatcher();
        for (long end = System.currentTimeMillis() + 10000; calls.getRunningCallCount() + calls.getQueuedCallCount() > 0
                && System.currentTimeMillis() < end; ) {
            Thread.yield();
        }
        idle(100);
        // Each tab lists its page once despite the repeated requests: 2 rows and 20, not doubled.
        assertEquals("[#1. Face Two | 35/40, #2. Face One | 30/40]", ranks(facebook).toString());
        assertEquals(20, week.getAdapter().getItemCount());
        loadMore(week);
        assertTrue(week.getAdapter().getItemCount() > 20);
    }

    @Test
    public void aTabUpdatedAfterPagingListsPageZeroAgainAndPagesOn() {
        // Clears `Rankable`'s static `instance` field, so nothing set by an earlier test carries
        // into this one.
        ReflectionHelpers.setStaticField(Rankable.class, "instance", null);
        View screen = screen(open(ListResultActivity.class, "401"));
        RecyclerView all = tab(screen, 2);
        waitFor(() -> all.getAdapter().getItemCount() == 20);
        List<String> first = ranks(all);
        loadMore(all);
        int count = all.getAdapter().getItemCount();
        // The wait below expects this update to bring the all tab back to its first 20 rows.
        Rankable.getInstance().setPosition(1);
        waitFor(() -> all.getAdapter().getItemCount() == 20);
        all.scrollToPosition(0);
        // Scrolled back to the top, the rows match the first load, and paging again reaches the
        // earlier count.
        assertEquals(first, ranks(all));
        loadMore(all);
        assertEquals(count, all.getAdapter().getItemCount());
    }

    @Test
    public void memberRowOpensTheirResultOverTheBlur() {
        View screen = screen(open(ListResultActivity.class, "401"));
        RecyclerView all = tab(screen, 2);
        waitFor(() -> all.getAdapter().getItemCount() == 20);
        // `me` is #3 on the all tab by best score. The row's index among the visible children is
        // found from the text that `ranks` reads.
        all.getChildAt(ranks(all).indexOf("#3. Ranked Me | 40/40")).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.blur_view).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ResultAlert);
        View root = dialog.getWindow().getDecorView();
        assertEquals("Ranked Me", text(root, R.id.result_dialog_text_username));
        waitFor(() -> text(root, R.id.result_dialog_test_time).equals("Time: 30 min"));
        // The latest score comes from `me`'s second test, the best from the first.
        assertEquals("Latest score:  15/40  ", text(root, R.id.result_dialog_latest_score));
        assertEquals("Best score:  40/40  ", text(root, R.id.result_dialog_max_score));
        assertEquals("Grammar: 15  Reading: 15  Listening: 10  ", text(root, R.id.tv_result_detail));

        root.findViewById(R.id.result_dialog_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog also hides the blur that opening it showed.
        assertEquals(View.GONE, screen.findViewById(R.id.blur_view).getVisibility());
    }

    @Test
    public void unknownQuizShowsItsErrorCodeAndNoScores() {
        View screen = screen(open(ListResultActivity.class, "999"));
        // Quiz 999 gets a 0/40 score and an error dialog; the wait needs both before reading them.
        waitFor(() -> text(screen, R.id.result_score).equals("0/40") && ShadowDialog.getLatestDialog() != null);
        assertEquals("0/40", text(screen, R.id.result_max_score));
        assertEquals("Error code: 3", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // The error leaves the week tab empty.
        assertEquals(0, tab(screen, 0).getAdapter().getItemCount());
    }

    @Test
    public void shareSignsInToFacebookFirstThenSharesAndNeedsTheNetwork() {
        Sharing activity = open(Sharing.class, "401");
        View share = activity.findViewById(R.id.result_btn_share);
        // The first click, while signed out, leads to the Facebook login request code only.
        share.performClick();
        idle(100);
        assertEquals("[" + CallbackManagerImpl.LOGIN_REQUEST_CODE + "]", activity.results.toString());
        assertTrue(AccessToken.getCurrentAccessToken() != null);
        // The second click, now with a token, leads to the share request code.
        share.performClick();
        idle(100);
        assertEquals(CallbackManagerImpl.SHARE_REQUEST_CODE, (int) activity.results.get(1));

        // With no active network, the third click shows the toast, and no new activity result
        // arrives.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        share.performClick();
        idle(100);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.results.size());
    }

    @Test
    public void examResultSharesItsImage() {
        // A new member takes quiz 401 with six right answers. Its result, fetched by test id,
        // feeds the exam result dialog.
        User member = RankingMembers.register(context, "rank-exam@example.com", "Exam", "Taker");
        String testId = RankingMembers.takeTest(context, member, "401", 6);
        String json = RankingMembers.call((p, c) -> QuizService.getTestResult(context, p, c), context,
                "access_token", member.getToken(), "quiz_test_id", testId).toString();
        Sharing host = open(Sharing.class, "401");
        ExamResultAlert alert = new ExamResultAlert(host, new Gson().fromJson(json, TestResultResponse.class).getTestResult());
        alert.show();
        assertEquals("Passed", text(alert.getWindow().getDecorView(), R.id.txt_pass_result));
        alert.findViewById(R.id.btn_result_share).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // A second dialog, the loading one, shows over the alert while sharing and closes once the
        // share result arrives.
        assertTrue(loading != alert && loading.isShowing());
        waitFor(() -> host.results.contains(CallbackManagerImpl.SHARE_REQUEST_CODE));
        assertFalse(loading.isShowing());

        // An image that can't be fetched is not shared, and the failure is told.
        TestScore unreachable = new Gson().fromJson(json, TestResultResponse.class).getTestResult();
        // Port 1 on localhost makes the image fetch fail.
        unreachable.setResultImage("http://localhost:1/result.png");
        ExamResultAlert failing = new ExamResultAlert(host, unreachable);
        failing.show();
        failing.findViewById(R.id.btn_result_share).performClick();
        String error = context.getString(R.string.message_network_error);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && error.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message)));
        // Still one share result, the first alert's, so the failed fetch led to no share.
        assertEquals(1, Collections.frequency(host.results, CallbackManagerImpl.SHARE_REQUEST_CODE));
    }
}
