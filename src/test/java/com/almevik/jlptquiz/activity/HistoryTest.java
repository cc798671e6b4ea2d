package com.almevik.jlptquiz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.almevik.jlptquiz.AppTest;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.adapter.PointHistoryAdapter;
import com.almevik.jlptquiz.adapter.UserTestAdapter;
import com.almevik.jlptquiz.model.PointHistory;
import com.almevik.jlptquiz.model.User;
import com.almevik.jlptquiz.model.UserTest;
import com.almevik.jlptquiz.util.APIClient;
import com.almevik.jlptquiz.util.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test history and point history as a member opens them from the drawer: pages of the member's
 * own tests and point changes, refresh, the empty and error views, and the day headers.
 */
public class HistoryTest extends AppTest {

    @Before
    public void config() {
        fetchConfig();
    }

    /** Opens the drawer item from Home and starts the screen it asks for. */
    private <T extends Activity> ActivityController<T> fromDrawer(Class<T> type, int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(item).performClick();
        idle(300);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets the screens' 500 ms delay pass, then waits for the reply. */
    private static void load(BooleanCondition done) {
        idle(600);
        waitFor(done::holds);
    }

    interface BooleanCondition {
        boolean holds();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void pull(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /** The rows laid out in a list 800 px high, each as its texts joined by " | ". */
    private static List<String> rows(RecyclerView list, int... ids) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                TextView text = list.getChildAt(i).findViewById(id);
                row.append(row.length() == 0 ? "" : " | ").append(text == null ? "loading" : text.getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** No loading row follows the rows. */
    private static boolean loaded(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        return adapter.getItemViewType(adapter.getItemCount() - 1) == adapter.getItemViewType(0);
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 800);
        list.scrollBy(0, 100000);
    }

    @Test
    public void testHistoryPagesRefreshesAndOpensARowsRanking() {
        User member = RankingMembers.register(context, "history-tests@example.com", "History", "Tests");
        for (int i = 0; i < 11; i++) {
            RankingMembers.takeTest(context, member, i % 2 == 0 ? "401" : "101", i % 5);
        }
        PrefUtils.saveLoginAccount(context, member);
        TestHistoryActivity activity = fromDrawer(TestHistoryActivity.class, R.id.btn_test_history).get();
        RecyclerView list = activity.findViewById(R.id.list_quiz_test);
        load(() -> list.getAdapter().getItemCount() == 10);
        List<String> first = rows(list, R.id.txt_quiz_title, R.id.txt_quiz_score, R.id.txt_quiz_status);
        assertEquals("JLPT N2 Practice 1 | 0/40 | Failed", first.get(0));
        assertEquals("JLPT N5 Practice 1 | 20/45 | Failed", first.get(1));
        assertEquals(View.GONE, activity.findViewById(R.id.view_loading_data).getVisibility());

        scrollToEnd(list);
        load(() -> list.getAdapter().getItemCount() == 11 && loaded(list));
        list.scrollToPosition(10);
        assertEquals("JLPT N2 Practice 1 | 0/40 | Failed", rows(list, R.id.txt_quiz_title, R.id.txt_quiz_score,
                R.id.txt_quiz_status).get(list.getChildCount() - 1));

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        assertEquals(0, list.getAdapter().getItemCount());
        load(() -> !swipe.isRefreshing());
        list.scrollToPosition(0);
        assertEquals(first, rows(list, R.id.txt_quiz_title, R.id.txt_quiz_score, R.id.txt_quiz_status));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent ranking = shadowOf(activity).getNextStartedActivity();
        ListResultActivity result = Robolectric.buildActivity(ListResultActivity.class, ranking).setup().get();
        assertEquals("JLPT N5 Practice 1", ((TextView) result.findViewById(R.id.result_quiz_title)).getText().toString());
        assertEquals("101", ranking.getStringExtra("quiz_id"));
        assertEquals(45, ranking.getIntExtra("total_score", -1));
        assertEquals(View.VISIBLE, result.findViewById(R.id.icon_status).getVisibility());
    }

    @Test
    public void emptyTestHistoryShowsItsReloadViewAndStopsTheSpinner() {
        PrefUtils.saveLoginAccount(context, RankingMembers.register(context, "history-none@example.com", "No", "Tests"));
        TestHistoryActivity activity = Robolectric.buildActivity(TestHistoryActivity.class).setup().get();
        View reload = activity.findViewById(R.id.layout_load_data_again);
        load(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.view_loading_data).getVisibility());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        assertEquals(View.GONE, reload.getVisibility());
        load(() -> reload.getVisibility() == View.VISIBLE);
        assertFalse(swipe.isRefreshing());

        activity.findViewById(R.id.btn_reload).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_loading_data).getVisibility());
        load(() -> reload.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTestHistoryPageThatFailedOfflineOrOnTheServerLoadsLater() {
        User member = RankingMembers.register(context, "history-later@example.com", "History", "Later");
        for (int i = 0; i < 11; i++) {
            RankingMembers.takeTest(context, member, "401", 2);
        }
        PrefUtils.saveLoginAccount(context, member);
        TestHistoryActivity activity = Robolectric.buildActivity(TestHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_quiz_test);
        load(() -> list.getAdapter().getItemCount() == 10);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        scrollToEnd(list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_netwok_layout).getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());

        shadowOf(manager).setActiveNetworkInfo(network);
        String server = APIClient.BASE_URL;
        APIClient.BASE_URL = "http://localhost:1/api/";
        scrollToEnd(list);
        assertEquals(11, list.getAdapter().getItemCount());
        load(() -> list.getAdapter().getItemCount() == 10);

        APIClient.BASE_URL = server;
        scrollToEnd(list);
        load(() -> list.getAdapter().getItemCount() == 11 && loaded(list));
    }

    @Test
    public void pointHistoryPagesAndShowsEachRowOnceOnReturn() {
        User member = RankingMembers.register(context, "history-points@example.com", "History", "Points");
        for (String code : new String[]{"WELCOME50", "JLPT100", "BONUS20"}) {
            RankingMembers.useGiftCode(context, member, code);
        }
        for (String quiz : new String[]{"102", "202", "302", "402"}) {
            RankingMembers.buyQuiz(context, member, quiz);
        }
        for (int i = 0; i < 4; i++) {
            RankingMembers.buyPoints(context, member, "point_100", "history-order-" + i);
        }
        PrefUtils.saveLoginAccount(context, member);
        ActivityController<PointHistoryActivity> controller = fromDrawer(PointHistoryActivity.class, R.id.btn_point_history);
        RecyclerView list = controller.get().findViewById(R.id.point_history_recycler);
        int[] ids = {R.id.point_history_quiz_name, R.id.point_history_transaction_point, R.id.point_history_current_point};
        load(() -> list.getAdapter().getItemCount() == 10);
        List<String> first = rows(list, ids);
        assertEquals("Buy 100 points | 100 pts | 430 pts", first.get(0));
        assertEquals("Quiz JLPT N2 Challenge 2 | -50 pts | 30 pts", first.get(4));
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.point_history_date)).getText().toString()
                .matches("\\d\\d:\\d\\d"));

        scrollToEnd(list);
        load(() -> list.getAdapter().getItemCount() == 11 && loaded(list));
        list.scrollToPosition(10);
        List<String> end = rows(list, ids);
        assertEquals("Gift code WELCOME50 | 50 pts | 50 pts", end.get(end.size() - 1));
        assertEquals("Gift code JLPT100 | 100 pts | 150 pts", end.get(end.size() - 2));

        controller.pause().stop().restart().resume();
        load(() -> list.getAdapter().getItemCount() == 10);
        idle(600);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        assertEquals(first, rows(list, ids));
    }

    @Test
    public void pointHistoryShowsTheSystemErrorForAnUnknownTokenAndReloadWhenEmpty() {
        User member = RankingMembers.register(context, "history-bad@example.com", "Bad", "Token");
        String json = new Gson().toJson(member).replace(member.getToken(), "expired-token");
        PrefUtils.saveLoginAccount(context, new Gson().fromJson(json, User.class));
        Robolectric.buildActivity(PointHistoryActivity.class).setup();
        load(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("A system error occurred. Please try again later.", ((TextView) ShadowDialog.getLatestDialog()
                .getWindow().getDecorView().findViewById(android.R.id.message)).getText().toString());

        PrefUtils.saveLoginAccount(context, member);
        PointHistoryActivity activity = Robolectric.buildActivity(PointHistoryActivity.class).setup().get();
        View reload = activity.findViewById(R.id.layout_load_data_again);
        load(() -> reload.getVisibility() == View.VISIBLE);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.point_history_swipelayout);
        pull(swipe);
        load(() -> reload.getVisibility() == View.VISIBLE);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void dayHeadersGroupConsecutiveRowsOfOneDay() {
        long day = 1781000000L;
        List<UserTest> tests = new Gson().fromJson("[{\"date_created\":\"" + day + "\"},{\"date_created\":\"" + (day - 60)
                + "\"},{\"date_created\":\"" + (day - 3 * 86400) + "\"},{\"date_created\":\"" + (day - 3 * 86400 - 60)
                + "\"}]", new TypeToken<List<UserTest>>() { }.getType());
        UserTestAdapter tested = new UserTestAdapter(context);
        tested.addMoreUserTests(tests);
        assertEquals("[0, 0, 2, 2, -1]", headers(tested::getHeaderId, 5));
        RecyclerView.ViewHolder header = tested.onCreateHeaderViewHolder(new FrameLayout(context));
        tested.onBindHeaderViewHolder(header, 2);
        assertEquals("Ngày " + new java.text.SimpleDateFormat("dd-MMM-yyyy").format(new java.util.Date((day - 3 * 86400) * 1000)),
                ((TextView) header.itemView.findViewById(R.id.txt_test_date_group)).getText().toString());

        List<PointHistory> points = new Gson().fromJson("[{\"day\":\"01/06/2026\"},{\"day\":\"31/05/2026\"},"
                + "{\"day\":\"31/05/2026\"},{\"day\":\"01/06/2026\"}]", new TypeToken<List<PointHistory>>() { }.getType());
        PointHistoryAdapter pointed = new PointHistoryAdapter();
        pointed.addMoreItem(points);
        assertEquals("[0, 1, 1, 3]", headers(pointed::getHeaderId, 4));
        header = pointed.onCreateHeaderViewHolder(new FrameLayout(context));
        pointed.onBindHeaderViewHolder(header, 2);
        assertEquals("31/05/2026", ((TextView) header.itemView.findViewById(R.id.txt_test_date_group)).getText().toString());
    }

    private static String headers(java.util.function.IntToLongFunction headerId, int count) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ids.add(headerId.applyAsLong(i));
        }
        return ids.toString();
    }
}
