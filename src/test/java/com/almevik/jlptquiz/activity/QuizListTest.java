/*
 * Runs the quiz list screen, ListQuizActivity, as a member would, with server-side setup done
 * straight through the service classes. member, buy and take set up accounts, purchases and scores
 * with call, which turns a JlptCallBack into a blocking reply string. open builds the screen for
 * one level and waits for its load to end. card jumps the ViewPager to a page and finds that
 * page's QuizPagerFragment, and shown turns the card into "title | label | result | icon" so that
 * one assertion checks it all. waitForReplies, pullToRefresh and endAnimations stand in for
 * network completion, the swipe gesture and drawing frames, which Robolectric does not run by
 * itself.
 */
package com.almevik.jlptquiz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevik.jlptquiz.AppTest;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.fragment.QuizPagerFragment;
import com.almevik.jlptquiz.model.User;
import com.almevik.jlptquiz.realm.RealmManager;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.QuizService;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.service.response.LoginResponse;
import com.almevik.jlptquiz.util.APIClient;
import com.almevik.jlptquiz.util.PrefUtils;
import com.almevik.jlptquiz.view.VelocityViewPager;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quiz list jobs as a user runs them against the backend stand-in. Level N4 has 12 quizzes (two pages).
 */
public class QuizListTest extends AppTest {

    /** The e-mail of the member made last. */
    private String email;

    private ListQuizActivity open(String level) {
        // The level goes in the "quiz_level" extra as a digit string, for example "4" for N4.
        Intent intent = new Intent(context, ListQuizActivity.class).putExtra("quiz_level", level);
        ListQuizActivity list = Robolectric.buildActivity(ListQuizActivity.class, intent).setup().get();
        // The progress bar going GONE marks the end of the level's first load.
        waitFor(() -> list.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return list;
    }

    private static VelocityViewPager pager(ListQuizActivity list) {
        return list.findViewById(R.id.view_pager);
    }

    /** Swipes to card k and returns its view. */
    private static View card(ListQuizActivity list, int k) {
        // Jumps without smooth scrolling; waitFor with an always-true condition is the settle step
        // used here before the fragments are read.
        pager(list).setCurrentItem(k, false);
        waitFor(() -> true);
        // Matches on the fragment's position field; when no attached fragment has position k, the
        // AssertionError below fails the test.
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuizPagerFragment && ((QuizPagerFragment) fragment).position == k) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no card " + k);
    }

    /** What card k shows: title | purchase label | result | status icon. */
    private static String shown(ListQuizActivity list, int k) {
        View card = card(list, k);
        ImageView status = card.findViewById(R.id.icon_status);
        // A hidden icon reads "-"; a visible one reads as the entry name of the resource its
        // drawable was made from, such as ic_done or ic_not_done.
        String icon = status.getVisibility() != View.VISIBLE ? "-"
                : list.getResources().getResourceEntryName(shadowOf(status.getDrawable()).getCreatedFromResId());
        return ((TextView) card.findViewById(R.id.tv_name)).getText() + " | " + ((TextView) card.findViewById(R.id.text)).getText()
                + " | " + ((TextView) card.findViewById(R.id.tv_result)).getText() + " | " + icon;
    }

    private static void tap(ListQuizActivity list, int k, int button) {
        card(list, k).findViewById(button).performClick();
        waitFor(() -> true);
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Casts without a check, so it relies on each showing dialog here having a message view.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        waitFor(() -> true);
    }

    /** Waits until no request of the app is on the wire, then runs the replies posted to the UI. */
    private static void waitForReplies() throws Exception {
        // Reads APIClient's private "client" field by reflection, since the dispatcher's running
        // call count is the only sign that requests are still in flight.
        Field field = APIClient.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(APIClient.getInstance());
        waitFor(() -> client.getDispatcher().getRunningCallCount() == 0);
    }

    /** A pull on the refresh layout, then the call the widget makes once its spinner has settled. */
    private static void pullToRefresh(ListQuizActivity list) {
        SwipeRefreshLayout layout = list.findViewById(R.id.swipe_refresh_layout);
        // The gesture goes down at y=5, moves in 20 px steps to y=600 with event times offset by
        // the same number of ms, and comes up at 700 ms.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        for (int y = 20; y <= 600; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // Being in the refreshing state confirms the drag went past the layout's trigger distance.
        assertTrue(layout.isRefreshing());
        list.onRefresh();
    }

    private static boolean refreshing(ListQuizActivity list) {
        return ((SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh_layout)).isRefreshing();
    }

    /** Runs the view animations under v to their end, as drawing frames would. */
    private static void endAnimations(View v) {
        Animation animation = v.getAnimation();
        if (animation != null && !animation.hasEnded()) {
            View parent = (View) v.getParent();
            // An animation that has never drawn is initialized with the view's and its parent's
            // sizes, so getTransformation can run it.
            if (!animation.isInitialized()) {
                animation.initialize(v.getWidth(), v.getHeight(), parent.getWidth(), parent.getHeight());
            }
            long now = AnimationUtils.currentAnimationTimeMillis();
            // The first call starts the animation at now; the second falls past its duration hint
            // plus 1 ms, so it ends and its end listeners run.
            animation.getTransformation(now, new Transformation());
            animation.getTransformation(now + animation.computeDurationHint() + 1, new Transformation());
        }
        // Recurses into every child, so animations anywhere under the decor view are finished.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                endAnimations(((ViewGroup) v).getChildAt(i));
            }
        }
        waitFor(() -> true);
    }

    private String call(Consumer<JlptCallBack> send) {
        // An AtomicReference because replies may arrive off the test thread; a failure stores the
        // literal "failure", so the wait ends on either outcome.
        AtomicReference<String> reply = new AtomicReference<>();
        send.accept(new JlptCallBack(context) {
            public void onSuccess(String json) { reply.set(json); }

            public void onFailure(Request request) { reply.set("failure"); }
        });
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    private static TreeMap<String, String> params(String... pairs) {
        TreeMap<String, String> map = new TreeMap<>();
        // Reads the arguments as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A new member with the gift code's points (none for null), not logged in on the device. */
    private User member(String giftCode) {
        fetchConfig();
        // Kept in a field so that the login test can type this member's address.
        email = "list" + System.nanoTime() + "@example.com";
        String reply = call(cb -> UserService.userRegister(context,
                params("email", email, "first_name", "Quiz", "last_name", "Lister", "password", "secret12"), cb));
        // The registration reply parses as a LoginResponse, and its user's token authorizes the
        // later purchase, gift code and test calls.
        User user = new Gson().fromJson(reply, LoginResponse.class).getUser();
        if (giftCode != null) {
            // The gift code credits the member on the server only; nothing is stored on the
            // device.
            call(cb -> QuizService.useGiftCode(context, params("access_token", user.getToken(), "code", giftCode), cb));
        }
        return user;
    }

    private void buy(User user, String quizId) {
        call(cb -> UserService.purchaseQuiz(context, params("access_token", user.getToken(), "quiz_id", quizId), cb));
    }

    /** Takes quiz quizId with one answer, the way the test screen submits it. */
    private void take(User user, String quizId, String questionId, String choiceId) {
        String started = call(cb -> QuizService.startTest(context, params("access_token", user.getToken(), "quiz_id", quizId), cb));
        // Pulls the digits after "quiz_test_id": out of the start reply; if the reply has none,
        // replaceAll returns it unchanged.
        String testId = started.replaceAll(".*\"quiz_test_id\":(\\d+).*", "$1");
        call(cb -> QuizService.submitTest(context, params("access_token", user.getToken(), "quiz_id", quizId,
                "quiz_test_id", testId, "answers", "{\"" + questionId + "\":\"" + choiceId + "\"}", "complete", "1"), cb));
    }

    @Test
    public void browseLevelShowsCardStatesPagesOnceAndRefreshReloadsPageZero() throws Exception {
        // Sets up 100 points, quiz 208 bought, quiz 203 scored 10/10 (shown as done) and quiz 204
        // scored 0/10 (not done), all before the login is saved for the list to load.
        User user = member("JLPT100");
        buy(user, "208");
        take(user, "203", "1082", "1");
        take(user, "204", "1083", "4");
        PrefUtils.saveLoginAccount(context, user);

        ListQuizActivity list = open("4");
        // The first page holds 10 of the level's 12 quizzes.
        assertEquals(10, pager(list).getAdapter().getCount());
        assertEquals("JLPT N4 Practice 1 | Free | Not taken yet | -", shown(list, 0));
        assertEquals("JLPT N4 Challenge 2 | Buy | Not taken yet | -", shown(list, 1));
        assertEquals("JLPT N4 Kanji 3 | Free | Best score  10/10 | ic_done", shown(list, 2));
        assertEquals("JLPT N4 Kanji 4 | Free | Best score  0/10 | ic_not_done", shown(list, 3));

        // Near the end the next page is asked for; a quick swipe back and forth asks twice before it arrives.
        pager(list).setCurrentItem(6, false);
        pager(list).setCurrentItem(4, false);
        pager(list).setCurrentItem(6, false);
        waitForReplies();
        waitFor(() -> pager(list).getAdapter().getCount() >= 12);
        // Twelve distinct summaries prove that the doubled page request added no duplicate cards.
        Set<String> titles = new HashSet<>();
        for (int k = 0; k < pager(list).getAdapter().getCount(); k++) {
            titles.add(shown(list, k));
        }
        assertEquals(12, pager(list).getAdapter().getCount());
        assertEquals(12, titles.size());
        // Card 7 is the quiz bought as 208 during setup.
        assertEquals("JLPT N4 Kanji 8 | Purchased | Not taken yet | -", shown(list, 7));
        assertEquals("JLPT N4 Kanji 12 | Buy | Not taken yet | -", shown(list, 11));

        // The server out of reach: the spinner stops on the UI thread and the cards stay.
        waitForReplies();
        int cards = pager(list).getAdapter().getCount();
        // A default handler that records uncaught exceptions, so a crash in a callback thread is
        // caught; the finally block restores the previous handler and base URL.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        String url = APIClient.BASE_URL;
        // The socket takes a free port and closes when the try ends, so the base URL points at a
        // port where nothing listens.
        try (ServerSocket closed = new ServerSocket(0)) {
            APIClient.BASE_URL = "http://localhost:" + closed.getLocalPort() + "/api/";
        }
        try {
            pullToRefresh(list);
            waitForReplies();
            // A callback's exception reaches the handler just after its call is counted finished.
            long end = System.currentTimeMillis() + 300;
            // The wait ends on a recorded crash, or once 300 ms have passed and the spinner has
            // stopped.
            waitFor(() -> crash.get() != null || System.currentTimeMillis() > end && !refreshing(list));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            APIClient.BASE_URL = url;
        }
        assertNull(crash.get());
        assertEquals(cards, pager(list).getAdapter().getCount());

        // A purchase made elsewhere shows on the card in view after a pull to refresh, which reloads page 0
        // and stops its spinner.
        shown(list, 1);
        buy(user, "202");
        pullToRefresh(list);
        waitFor(() -> !refreshing(list));
        assertEquals(0, pager(list).getCurrentItem());
        assertEquals("JLPT N4 Challenge 2 | Purchased | Not taken yet | -", shown(list, 1));
    }

    @Test
    public void offlineTheLevelsCachedQuizzesShow() {
        fetchConfig();
        // Clearing the cache, then one online open, means that only level 4 is cached before the
        // network goes away.
        RealmManager.deleteRealm();
        open("4");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ListQuizActivity list = open("4");
        assertEquals(context.getString(R.string.message_error_network), ShadowToast.getTextOfLatestToast());
        assertEquals(10, pager(list).getAdapter().getCount());
        assertEquals("JLPT N4 Challenge 2 | Buy | Not taken yet | -", shown(list, 1));
        // Offline a pull sends nothing and its spinner stops; a level never cached shows no cards.
        pullToRefresh(list);
        assertFalse(refreshing(list));
        assertEquals(10, pager(list).getAdapter().getCount());
        // Level 1 was never opened, so offline it has no cards.
        assertEquals(0, pager(open("1")).getAdapter().getCount());
    }

    @Test
    public void switchLevelChangesColoursTitleAndCards() throws Exception {
        fetchConfig();
        ListQuizActivity list = open("5");
        assertEquals("JLPT N5 Practice 1 | Free | Not taken yet | -", shown(list, 0));
        // The right button opens the level chooser; while it is open the action bar turns
        // gray_light and the status bar dark_gray.
        list.findViewById(R.id.btn_right).performClick();
        endAnimations(list.getWindow().getDecorView());
        assertEquals(View.VISIBLE, list.findViewById(R.id.view_level).getVisibility());
        assertEquals(colour(list, R.color.gray_light), background(list, R.id.action_bar));
        assertEquals(colour(list, R.color.dark_gray), list.getWindow().getStatusBarColor());

        // Picking N2 reloads the cards and recolours the root, the action bar and the status bar;
        // N2 has two quizzes.
        list.findViewById(R.id.level_n2_test).performClick();
        endAnimations(list.getWindow().getDecorView());
        waitForReplies();
        waitFor(() -> list.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals("JLPT N2", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.view_level).getVisibility());
        assertEquals(colour(list, R.color.n2_color), background(list, R.id.root_view));
        assertEquals(colour(list, R.color.n2_color), background(list, R.id.action_bar));
        assertEquals(colour(list, R.color.n2_color_dark), list.getWindow().getStatusBarColor());
        assertEquals(2, pager(list).getAdapter().getCount());
        assertEquals("JLPT N2 Practice 1 | Free | Not taken yet | -", shown(list, 0));
        assertEquals("JLPT N2 Challenge 2 | Buy | Not taken yet | -", shown(list, 1));

        // Choosing the level already shown closes the chooser and keeps the cards.
        Object adapter = pager(list).getAdapter();
        list.findViewById(R.id.btn_right).performClick();
        endAnimations(list.getWindow().getDecorView());
        list.findViewById(R.id.level_n2_test).performClick();
        endAnimations(list.getWindow().getDecorView());
        assertSame(adapter, pager(list).getAdapter());
        assertEquals(View.GONE, list.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.view_level).getVisibility());
        assertEquals(colour(list, R.color.n2_color), background(list, R.id.action_bar));
    }

    private static int colour(Activity activity, int res) {
        return activity.getResources().getColor(res);
    }

    private static int background(Activity activity, int id) {
        // Assumes the view's background is a ColorDrawable; any other background throws
        // ClassCastException.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void buyPaidQuizWithPointsOpensTheTest() {
        // 100 points from JLPT100, enough for card 1 at 30 points.
        User user = member("JLPT100");
        PrefUtils.saveLoginAccount(context, user);
        ListQuizActivity list = open("4");
        // Starting a paid quiz that was not bought invites the member to purchase it first.
        tap(list, 1, R.id.btn_do_test);
        assertEquals(context.getString(R.string.message_invite_to_purchase), message());
        press(DialogInterface.BUTTON_POSITIVE);

        tap(list, 1, R.id.btn_item_purchase);
        assertEquals("Buy this quiz for 30 points?", message());
        // Cancelling the price dialog buys nothing; the second confirmation buys the quiz and
        // opens the test for result.
        press(DialogInterface.BUTTON_NEGATIVE);
        tap(list, 1, R.id.btn_item_purchase);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult test = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(TakeTestActivity.class.getName(), test.intent.getComponent().getClassName());
        assertEquals(ListQuizActivity.TAKE_TEST, test.requestCode);
        assertEquals("202", test.intent.getStringExtra("quiz_id"));
        assertEquals("JLPT N4 Challenge 2", test.intent.getStringExtra("quiz_title"));
        // 100 - 30 = 70 points are left in the stored account.
        assertEquals(70, PrefUtils.getLoginAccount(context).getPoint());
        assertEquals("JLPT N4 Challenge 2 | Purchased | Not taken yet | -", shown(list, 1));
        // The bought card asks no more.
        Dialog last = ShadowDialog.getLatestDialog();
        tap(list, 1, R.id.btn_item_purchase);
        assertSame(last, ShadowDialog.getLatestDialog());
        // A card bought elsewhere since the list loaded: the server's answer is shown.
        buy(user, "209");
        tap(list, 8, R.id.btn_item_purchase);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> context.getString(R.string.message_purchase_quiz_successfully).equals(message()));

        // A member without enough points is told so and the card stays for sale.
        PrefUtils.saveLoginAccount(context, member(null));
        tap(list, 7, R.id.btn_item_purchase);
        assertEquals("Buy this quiz for 10 points?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> context.getString(R.string.message_not_enough_point).equals(message()));
        assertEquals("JLPT N4 Kanji 8 | Buy | Not taken yet | -", shown(list, 7));
        assertNull(shadowOf(list).getNextStartedActivityForResult());
    }

    @Test
    public void loggedOutButtonsOpenLoginAndTheListReloadsOnReturn() {
        // member does not save a login, so the list opens logged out even though quiz 202 is
        // already bought.
        User user = member("JLPT100");
        buy(user, "202");
        Intent intent = new Intent(context, ListQuizActivity.class).putExtra("quiz_level", "4");
        ActivityController<ListQuizActivity> controller = Robolectric.buildActivity(ListQuizActivity.class, intent).setup();
        ListQuizActivity list = controller.get();
        waitFor(() -> pager(list).getAdapter().getCount() == 10);
        assertEquals("JLPT N4 Challenge 2 | Buy | Not taken yet | -", shown(list, 1));
        // Each of the three card buttons sends a logged-out user to LoginActivity.
        for (int button : new int[]{R.id.btn_item_purchase, R.id.btn_do_test, R.id.btn_ranking}) {
            tap(list, 1, button);
            assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
        // Stopping and later restarting the activity runs the path that reloads the list after
        // login.
        controller.pause().stop();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_username)).setText(email);
        ((EditText) login.findViewById(R.id.login_edit_password)).setText("secret12");
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor(login::isFinishing);

        controller.restart().resume();
        waitFor(() -> pager(list).getAdapter().getCount() == 10 && shown(list, 1).contains("Purchased"));
        assertEquals("JLPT N4 Challenge 2 | Purchased | Not taken yet | -", shown(list, 1));
    }

    @Test
    public void rankingOpensWithTheExtrasItReads() {
        User user = member(null);
        // Answer 1 on quiz 203 gives the 10/10 pass that the extras carry; test_time is asserted
        // as the value the screen passes on.
        take(user, "203", "1082", "1");
        PrefUtils.saveLoginAccount(context, user);
        ListQuizActivity list = open("4");
        tap(list, 2, R.id.btn_ranking);
        Intent ranking = shadowOf(list).getNextStartedActivity();
        assertEquals(ListResultActivity.class.getName(), ranking.getComponent().getClassName());
        Bundle extras = ranking.getExtras();
        assertEquals("203", extras.get("quiz_id"));
        assertEquals("JLPT N4 Kanji 3", extras.get("quiz_title"));
        assertEquals(10, extras.get("total_score"));
        assertEquals(true, extras.get("is_test"));
        assertEquals(5, extras.get("test_time"));
        assertEquals(true, extras.get("text_pass"));
    }

    @Test
    public void finishedTestUpdatesBestScoreTestedAndPass() {
        PrefUtils.saveLoginAccount(context, member(null));
        ListQuizActivity list = open("4");
        // A refresh first loads the list as this member sees it before any result comes back.
        pullToRefresh(list);
        waitFor(() -> !refreshing(list));
        tap(list, 0, R.id.btn_do_test);
        Intent test = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("201", test.getStringExtra("quiz_id"));

        // Results are out of 40: 20 without a pass shows ic_not_done, and 35 with a pass shows
        // ic_done.
        finish(list, test, Activity.RESULT_OK, 0, 20);
        assertEquals("JLPT N4 Practice 1 | Free | Best score  20/40 | ic_not_done", shown(list, 0));
        finish(list, test, Activity.RESULT_OK, 1, 35);
        assertEquals("JLPT N4 Practice 1 | Free | Best score  35/40 | ic_done", shown(list, 0));
        // A lower, failed score later keeps the best score and the pass.
        finish(list, test, Activity.RESULT_OK, 0, 5);
        assertEquals("JLPT N4 Practice 1 | Free | Best score  35/40 | ic_done", shown(list, 0));
        // Leaving the test without a result changes nothing.
        finish(list, test, Activity.RESULT_CANCELED, 0, 0);
        assertEquals("JLPT N4 Practice 1 | Free | Best score  35/40 | ic_done", shown(list, 0));
    }

    /** What the test screen hands back on Back after a scored test. */
    private static void finish(ListQuizActivity list, Intent test, int resultCode, int pass, int score) {
        // The extras hold text_pass as an int flag, total_score fixed at 40 and text_score as the
        // score; receiveResult delivers them with the intent that started the test.
        Intent result = new Intent().putExtra("text_pass", pass).putExtra("total_score", 40).putExtra("text_score", score);
        shadowOf(list).receiveResult(test, resultCode, result);
        waitFor(() -> true);
    }
}
