/*
 * Opens the test-history and point-history screens as a member whose data is seeded through the
 * app's own services. It checks paging, pull-to-refresh, reloads, error and empty views, and the
 * adapter's day headers. Helpers from RankingMembers register members, take tests, call services,
 * advance the looper, scroll, pull and read row text. config fetches the app config before each
 * test, and member saves the new member as the login account, so each screen loads that member's
 * data. Every wait goes through load, which first lets the screens' 500 ms delay pass and then
 * waits for the expected state.
 */
package com.almevik.jlptquiz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.almevik.jlptquiz.AppTest;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.adapter.UserTestAdapter;
import com.almevik.jlptquiz.model.User;
import com.almevik.jlptquiz.model.UserTest;
import com.almevik.jlptquiz.service.QuizService;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.util.APIClient;
import com.almevik.jlptquiz.util.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.almevik.jlptquiz.activity.RankingMembers.call;
import static com.almevik.jlptquiz.activity.RankingMembers.idle;
import static com.almevik.jlptquiz.activity.RankingMembers.loaded;
import static com.almevik.jlptquiz.activity.RankingMembers.pull;
import static com.almevik.jlptquiz.activity.RankingMembers.rows;
import static com.almevik.jlptquiz.activity.RankingMembers.scrollToEnd;
import static com.almevik.jlptquiz.activity.RankingMembers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test history and point history as a member opens them from the drawer: pages of the member's
 * own tests and point changes, refresh, the empty, error and offline views, and the day headers.
 */
public class HistoryTest extends AppTest {

    /**
     * Column ids that rows reads from each row, in the order in which the expected strings join
     * them with " | ".
     */
    private static final int[] TEST_ROW = {R.id.txt_quiz_title, R.id.txt_quiz_score, R.id.txt_quiz_status};
    private static final int[] POINT_ROW = {R.id.point_history_quiz_name, R.id.point_history_transaction_point,
            R.id.point_history_current_point};

    @Before
    public void config() {
        fetchConfig();
    }

    /** Taps the drawer item on Home and starts the screen it asks for. */
    private <T extends Activity> ActivityController<T> fromDrawer(Class<T> type, int item) {
        // A fresh Home is built for each call; after the 300 ms wait its drawer action has started
        // the screen, whose intent is then checked and replayed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(item).performClick();
        idle(300);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Returns the controller rather than the activity, so a test can drive the lifecycle
        // later, as the point-history return does.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets the screens' 500 ms delay pass, then waits for the reply. */
    private static void load(BooleanSupplier done) {
        // 600 ms covers the 500 ms delay with room to spare, so the request has been sent before
        // the wait starts.
        idle(600);
        waitFor(done);
    }

    /**
     * Registers the member and takes tests alternating between quiz "401" for even i and "101" for
     * odd i, passing i % 5 as the last argument. With 11 tests that is six of "401" and five of
     * "101".
     */
    private User member(String email, int tests) {
        User member = RankingMembers.register(context, email, "History", "Member");
        for (int i = 0; i < tests; i++) {
            RankingMembers.takeTest(context, member, i % 2 == 0 ? "401" : "101", i % 5);
        }
        PrefUtils.saveLoginAccount(context, member);
        return member;
    }

    @Test
    public void testHistoryPagesRefreshesAndOpensARowsRanking() {
        // Eleven tests fill a first page of ten plus one row on the second page.
        member("history-tests@example.com", 11);
        TestHistoryActivity activity = fromDrawer(TestHistoryActivity.class, R.id.btn_test_history).get();
        RecyclerView list = activity.findViewById(R.id.list_quiz_test);
        load(() -> list.getAdapter().getItemCount() == 10);
        List<String> first = rows(list, TEST_ROW);
        // The newest test comes first: i = 10 took "401" with 0, and i = 9 took "101" with 4.
        assertEquals("JLPT N2 Practice 1 | 0/40 | Failed", first.get(0));
        assertEquals("JLPT N5 Practice 1 | 20/45 | Failed", first.get(1));
        assertEquals(View.GONE, activity.findViewById(R.id.view_loading_data).getVisibility());

        // Scrolling to the end asks for the next page, which holds the single oldest test.
        scrollToEnd(list);
        load(() -> list.getAdapter().getItemCount() == 11 && loaded(list));
        list.scrollToPosition(10);
        // The last visible row is now the first test taken, i = 0 on "401" with 0, which reads the
        // same as row 0.
        assertEquals("JLPT N2 Practice 1 | 0/40 | Failed", rows(list, TEST_ROW).get(list.getChildCount() - 1));

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        // A pull clears the list at once and then reloads the first page, which matches the page
        // seen before.
        pull(swipe);
        assertEquals(0, list.getAdapter().getItemCount());
        load(() -> !swipe.isRefreshing());
        list.scrollToPosition(0);
        assertEquals(first, rows(list, TEST_ROW));

        // Row 1 is the "101" test. Its click starts the ranking with the quiz's id, title, total
        // score and test time, is_test true, and a pass flag of false, against the default of
        // true.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent ranking = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListResultActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("101 JLPT N5 Practice 1 45 30 true false", ranking.getStringExtra("quiz_id") + " " + ranking.getStringExtra(
                "quiz_title") + " " + ranking.getIntExtra("total_score", -1) + " " + ranking.getIntExtra("test_time", -1)
                + " " + ranking.getBooleanExtra("is_test", false) + " " + ranking.getBooleanExtra("text_pass", true));
    }

    @Test
    public void aTestHistoryPageThatFailedOfflineOrOnTheServerLoadsLater() {
        member("history-later@example.com", 11);
        TestHistoryActivity activity = Robolectric.buildActivity(TestHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_quiz_test);
        load(() -> list.getAdapter().getItemCount() == 10);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The current network is saved first so it can be restored. Offline, scrolling to the end
        // shows the error layout and asks for nothing, so the list stays at ten.
        shadowOf(manager).setActiveNetworkInfo(null);
        scrollToEnd(list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_netwok_layout).getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());

        shadowOf(manager).setActiveNetworkInfo(network);
        String server = APIClient.BASE_URL;
        // Port 1 on localhost is expected to refuse the connection, so the next page fails on the
        // server side while the network still reports as connected.
        APIClient.BASE_URL = "http://localhost:1/api/";
        scrollToEnd(list);
        // The list grows to eleven at once when the request starts, and falls back to ten once it
        // fails.
        assertEquals(11, list.getAdapter().getItemCount());
        load(() -> list.getAdapter().getItemCount() == 10);

        // With the server address restored, the same scroll loads the page that failed.
        APIClient.BASE_URL = server;
        scrollToEnd(list);
        load(() -> list.getAdapter().getItemCount() == 11 && loaded(list));
    }

    @Test
    public void pointHistoryPagesAndShowsEachRowOnceOnReturn() {
        // Seeds point changes in order for each i: a gift code for the first three, a quiz
        // purchase of "102" to "402", and a 100-point buy with its own order id. That makes eleven
        // rows, one page of ten plus one.
        String token = member("history-points@example.com", 0).getToken();
        for (int i = 0; i < 4; i++) {
            if (i < 3) {
                call((p, c) -> QuizService.useGiftCode(context, p, c), context, "access_token", token,
                        "code", new String[]{"WELCOME50", "JLPT100", "BONUS20"}[i]);
            }
            call((p, c) -> UserService.purchaseQuiz(context, p, c), context, "access_token", token, "quiz_id", (i + 1) + "02");
            call((p, c) -> QuizService.getSuccessPurchase(context, p, c), context, "access_token", token,
                    "receipt", "{\"productId\":\"point_100\",\"orderId\":\"history-order-" + i + "\"}");
        }
        ActivityController<PointHistoryActivity> controller = fromDrawer(PointHistoryActivity.class, R.id.btn_point_history);
        RecyclerView list = controller.get().findViewById(R.id.point_history_recycler);
        load(() -> list.getAdapter().getItemCount() == 10);
        List<String> first = rows(list, POINT_ROW);
        // Rows are newest first and show the change and the balance after it; the first row is the
        // last 100-point buy.
        assertEquals("Buy 100 points | 100 pts | 430 pts", first.get(0));
        assertEquals("Quiz JLPT N2 Challenge 2 | -50 pts | 330 pts", first.get(1));
        assertEquals("Gift code BONUS20 | 20 pts | 320 pts", first.get(4));
        // The date column shows only the time of day, as two-digit hours and minutes.
        assertTrue(text(list.getChildAt(0), R.id.point_history_date).matches("\\d\\d:\\d\\d"));

        scrollToEnd(list);
        load(() -> list.getAdapter().getItemCount() == 11 && loaded(list));
        list.scrollToPosition(10);
        List<String> end = rows(list, POINT_ROW);
        // The oldest row is the first gift code, and its balance of 50 equals its change, so the
        // member started at zero.
        assertEquals("Gift code WELCOME50 | 50 pts | 50 pts", end.get(end.size() - 1));

        // Going away and coming back reloads the first page. The extra idle checks that no second
        // load appends the same rows again.
        controller.pause().stop().restart().resume();
        load(() -> list.getAdapter().getItemCount() == 10);
        idle(600);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        assertEquals(first, rows(list, POINT_ROW));
    }

    @Test
    public void emptyHistoriesShowTheirReloadViewAndAnUnknownTokenTheSystemError() {
        // A member with no tests and no point changes, so both screens load empty.
        User member = member("history-none@example.com", 0);
        for (Class<? extends Activity> type : new Class[]{TestHistoryActivity.class, PointHistoryActivity.class}) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            View reload = activity.findViewById(R.id.layout_load_data_again);
            // An empty reply hides the loading view and shows the reload layout.
            load(() -> reload.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.view_loading_data).getVisibility());
            // On both screens the swipe layout is the list's direct parent.
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((RecyclerView) activity.findViewById(
                    type == TestHistoryActivity.class ? R.id.list_quiz_test : R.id.point_history_recycler)).getParent();
            // A pull hides the reload layout until the reply brings it back, and the refresh
            // indicator stops once that reply is handled.
            pull(swipe);
            assertEquals(View.GONE, reload.getVisibility());
            load(() -> reload.getVisibility() == View.VISIBLE);
            assertFalse(swipe.isRefreshing());
            // The reload button shows the loading view at once, before its request returns.
            activity.findViewById(R.id.btn_reload).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.view_loading_data).getVisibility());
            load(() -> reload.getVisibility() == View.VISIBLE);
        }

        // Round-trips the member through JSON to swap only the token, so the saved account keeps
        // every other field but carries a token the server does not know.
        String json = new Gson().toJson(member).replace(member.getToken(), "expired-token");
        PrefUtils.saveLoginAccount(context, new Gson().fromJson(json, User.class));
        // Refused, each screen ends its loading: the test history offers the reload, the point history says so.
        Activity tests = Robolectric.buildActivity(TestHistoryActivity.class).setup().get();
        load(() -> tests.findViewById(R.id.layout_load_data_again).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tests.findViewById(R.id.view_loading_data).getVisibility());
        Activity points = Robolectric.buildActivity(PointHistoryActivity.class).setup().get();
        // The point history reports the refusal in a dialog.
        load(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("A system error occurred. Please try again later.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals(View.GONE, points.findViewById(R.id.view_loading_data).getVisibility());
    }

    @Test
    public void testDayHeadersGroupConsecutiveTestsOfOneCalendarDay() {
        // Timestamps are seconds since the epoch, as the times 1000 when building the Date shows;
        // 60 is one minute and 86400 is one day.
        long day = 1781000000L;
        UserTestAdapter tests = new UserTestAdapter(context);
        tests.addMoreUserTests(new Gson().<List<UserTest>>fromJson("[{date_created:'" + day + "'},{date_created:'"
                + (day - 60) + "'},{date_created:'" + (day - 3 * 86400) + "'},{date_created:'" + (day - 3 * 86400 - 60)
                + "'}]", new TypeToken<List<UserTest>>() { }.getType()));
        // Rows 0 and 1 are a minute apart and share a header, as do rows 2 and 3, three days
        // earlier. Each id here equals the position of its group's first row, and position 4, past
        // the end, gives -1.
        long[] headers = {0, 0, 2, 2, -1};
        for (int i = 0; i < 5; i++) {
            assertEquals(headers[i], tests.getHeaderId(i));
        }
        RecyclerView.ViewHolder header = tests.onCreateHeaderViewHolder(new FrameLayout(context));
        // Binding the header at position 2 shows that group's day after the prefix, formatted with
        // the default locale and time zone.
        tests.onBindHeaderViewHolder(header, 2);
        assertEquals("Ngày " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date((day - 3 * 86400) * 1000)),
                text(header.itemView, R.id.txt_test_date_group));
    }
}
