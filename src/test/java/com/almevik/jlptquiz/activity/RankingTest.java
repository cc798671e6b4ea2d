package com.almevik.jlptquiz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.almevik.jlptquiz.AppTest;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.dialog.ExamResultAlert;
import com.almevik.jlptquiz.dialog.ResultAlert;
import com.almevik.jlptquiz.model.User;
import com.almevik.jlptquiz.service.QuizService;
import com.almevik.jlptquiz.service.response.TestResultResponse;
import com.almevik.jlptquiz.util.PrefUtils;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;
import com.google.gson.Gson;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ranking screen of quiz 401 as a member who took it twice sees it (24 ranked members, two of
 * them via Facebook), a member's result over the blur, the Facebook share and the exam result's
 * image share.
 */
public class RankingTest extends AppTest {

    private static User me;

    /** ListResultActivity that keeps the request codes of the results it gets (Facebook's dialogs). */
    public static class Sharing extends ListResultActivity {
        final List<Integer> results = new ArrayList<>();

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            results.add(requestCode);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Before
    public void seed() {
        fetchConfig();
        if (me == null) {
            for (int i = 0; i < 21; i++) {
                User member = RankingMembers.register(context, "rank" + i + "@example.com", "Rank", "Member" + i);
                RankingMembers.takeTest(context, member, "401", i % 9);
            }
            RankingMembers.takeTest(context, RankingMembers.facebookMember(context, "fb-rank-1", "Face", "One"), "401", 6);
            RankingMembers.takeTest(context, RankingMembers.facebookMember(context, "fb-rank-2", "Face", "Two"), "401", 7);
            User member = RankingMembers.register(context, "rank-me@example.com", "Ranked", "Me");
            RankingMembers.takeTest(context, member, "401", 8);
            RankingMembers.takeTest(context, member, "401", 3);
            me = member;
        }
        PrefUtils.saveLoginAccount(context, me);
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        // ButterKnife's click debounce is static; a test that ended right after a click leaves it shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** The extras a quiz card of 401 sends (ListQuizActivity.onClickRanking). */
    private <T extends Activity> T open(Class<T> type, String quizId) {
        Intent intent = new Intent(context, type);
        intent.putExtra("quiz_id", quizId);
        intent.putExtra("quiz_title", "JLPT N2 Practice 1");
        intent.putExtra("total_score", 40);
        intent.putExtra("is_test", true);
        intent.putExtra("test_time", 30);
        intent.putExtra("text_pass", true);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView tab(Activity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.result_viewpager);
        return pager.getChildAt(page).findViewById(R.id.result_recyclerview);
    }

    /** The ranking rows laid out in a list 800 px high, as "#n. name score". */
    private static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.item_result_username) != null) {
                rows.add(text(row, R.id.item_result_username) + " " + text(row, R.id.item_result_score));
            }
        }
        return rows;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Scrolls to the end and waits until the loaded page's rows replace the loading row. */
    private static void loadMore(RecyclerView list) {
        rows(list);
        int before = list.getAdapter().getItemCount();
        list.scrollBy(0, 100000);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) != 1);
    }

    @Test
    public void rankingShowsScoresAndPagesReloadsEachTab() {
        ListResultActivity activity = open(ListResultActivity.class, "401");
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.result_test_date).equals("Time: 30 min"));
        assertEquals("15/40", text(activity.getWindow().getDecorView(), R.id.result_score));
        assertEquals("40/40", text(activity.getWindow().getDecorView(), R.id.result_max_score));
        assertEquals("Grammar: 15   Reading: 15   Listening: 10   ", text(activity.getWindow().getDecorView(), R.id.tv_result_detail));

        RecyclerView week = tab(activity, 0);
        waitFor(() -> week.getAdapter().getItemCount() == 20);
        assertEquals("#1. Rank Member8 40/40", rows(week).get(0));
        loadMore(week);
        int all = week.getAdapter().getItemCount();
        assertTrue(all >= 24);
        week.scrollToPosition(all - 1);
        List<String> end = rows(week);
        assertTrue(end.toString(), end.get(end.size() - 1).startsWith("#" + all + ". "));
        for (int i = 1; i < end.size(); i++) {
            int rank = Integer.parseInt(end.get(i).substring(1, end.get(i).indexOf('.')));
            assertEquals(end.toString(), Integer.parseInt(end.get(i - 1).substring(1, end.get(i - 1).indexOf('.'))) + 1, rank);
        }

        activity.findViewById(R.id.rb_facebook).performClick();
        idle(100);
        RecyclerView facebook = tab(activity, 1);
        waitFor(() -> facebook.getAdapter().getItemCount() == 2);
        assertEquals("[#1. Face Two 35/40, #2. Face One 30/40]", rows(facebook).toString());

        // Back on the week tab it reloads page 0, and paging starts again from page 1.
        activity.findViewById(R.id.rb_week).performClick();
        idle(100);
        waitFor(() -> week.getAdapter().getItemCount() == 20);
        loadMore(week);
        assertEquals(all, week.getAdapter().getItemCount());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.result_swipe_refresh);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertEquals(0, week.getAdapter().getItemCount());
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(20, week.getAdapter().getItemCount());
    }

    @Test
    public void memberRowOpensTheirResultOverTheBlur() {
        ListResultActivity activity = open(ListResultActivity.class, "401");
        RecyclerView all = tab(activity, 2);
        waitFor(() -> all.getAdapter().getItemCount() == 20);
        rows(all);
        View mine = null;
        for (int i = 0; i < all.getChildCount(); i++) {
            if (text(all.getChildAt(i), R.id.item_result_username).endsWith(". Ranked Me")) {
                mine = all.getChildAt(i);
            }
        }
        assertNotNull(mine);
        mine.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blur_view).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ResultAlert);
        View root = dialog.getWindow().getDecorView();
        assertEquals("Ranked Me", text(root, R.id.result_dialog_text_username));
        waitFor(() -> text(root, R.id.result_dialog_test_time).equals("Time: 30 min"));
        assertEquals("Latest score:  15/40  ", text(root, R.id.result_dialog_latest_score));
        assertEquals("Best score:  40/40  ", text(root, R.id.result_dialog_max_score));
        assertEquals("Grammar: 15  Reading: 15  Listening: 10  ", text(root, R.id.tv_result_detail));

        root.findViewById(R.id.result_dialog_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.blur_view).getVisibility());
    }

    @Test
    public void unknownQuizShowsItsErrorCodeAndNoScores() {
        ListResultActivity activity = open(ListResultActivity.class, "999");
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.result_score).equals("0/40"));
        assertEquals("0/40", text(activity.getWindow().getDecorView(), R.id.result_max_score));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Error code: 3", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals(0, tab(activity, 0).getAdapter().getItemCount());
    }

    @Test
    public void shareSignsInToFacebookFirstThenSharesAndNeedsNetwork() {
        Sharing activity = open(Sharing.class, "401");
        View share = activity.findViewById(R.id.result_btn_share);
        share.performClick();
        idle(100);
        assertEquals("[" + CallbackManagerImpl.LOGIN_REQUEST_CODE + "]", activity.results.toString());
        assertNotNull(AccessToken.getCurrentAccessToken());
        share.performClick();
        idle(100);
        assertEquals(CallbackManagerImpl.SHARE_REQUEST_CODE, (int) activity.results.get(1));

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        share.performClick();
        idle(100);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.results.size());
    }

    @Test
    public void examResultSharesItsImage() {
        User member = RankingMembers.register(context, "rank-exam@example.com", "Exam", "Taker");
        String testId = RankingMembers.takeTest(context, member, "401", 6);
        String json = RankingMembers.call((p, c) -> QuizService.getTestResult(context, p, c), context,
                "access_token", member.getToken(), "quiz_test_id", testId).toString();
        Sharing host = open(Sharing.class, "401");
        ExamResultAlert alert = new ExamResultAlert(host, new Gson().fromJson(json, TestResultResponse.class).getTestResult());
        alert.show();
        assertEquals(context.getString(R.string.test_pass), text(alert.getWindow().getDecorView(), R.id.txt_pass_result));
        alert.findViewById(R.id.btn_result_share).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != alert && loading.isShowing());
        waitFor(() -> host.results.contains(CallbackManagerImpl.SHARE_REQUEST_CODE));
        assertFalse(loading.isShowing());
    }
}
