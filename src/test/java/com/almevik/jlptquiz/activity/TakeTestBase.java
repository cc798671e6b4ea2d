/*
 * Shared steps for the test-taking tests, built on `AppTest`. A test registers a member, which is
 * saved as the login account, then opens `TakeTestActivity` with a quiz id and title. It presses
 * the start icon through touch events while advancing the clock, and then reads and answers
 * question rows on the pager's pages. `start` must come before `rows`, `shown`, `choice` and
 * `answer`, since the pager gets its adapter only after the start. `submit` confirms through the
 * dialog and waits for the exam result dialog, whose section rows `scores` reads.
 */
package com.almevik.jlptquiz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.almevik.jlptquiz.AppTest;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.dialog.ExamResultAlert;
import com.almevik.jlptquiz.model.User;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.service.response.RegisterResponse;
import com.almevik.jlptquiz.util.PrefUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the test-taking tests. */
public abstract class TakeTestBase extends AppTest {

    /** A new member, registered through the app's call and kept as the login account. */
    void register(String email) {
        fetchConfig();
        SortedMap<String, String> params = new TreeMap<>();
        params.put("email", email);
        params.put("password", "secret12");
        params.put("first_name", "Aki");
        params.put("last_name", "Mori");
        // `onFailure` is empty, so on a failed registration `user` stays null and the wait below
        // runs to its limit.
        AtomicReference<User> user = new AtomicReference<>();
        UserService.userRegister(context, params, new JlptCallBack(context) {
            @Override
            public void onSuccess(String json) {
                user.set(new Gson().fromJson(json, RegisterResponse.class).getUser());
            }

            @Override
            public void onFailure(Request request) {
            }
        });
        waitFor(() -> user.get() != null);
        // Saved so that an activity opened afterwards runs as this member.
        PrefUtils.saveLoginAccount(context, user.get());
    }

    ActivityController<TakeTestActivity> open(String quizId, String title) {
        return Robolectric.buildActivity(TakeTestActivity.class, new Intent(context, TakeTestActivity.class)
                .putExtra("quiz_id", quizId).putExtra("quiz_title", title)).setup();
    }

    void goOffline() {
        // Clearing the active network makes the app see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Presses and releases the start icon and lets it animate until it is gone. */
    static void pressStart(TakeTestActivity activity) {
        View icon = activity.findViewById(R.id.icon_start);
        // Both events share the down time `t`. The release comes 200 ms later on the clock, at (5,
        // 5) inside the icon, so the press lasts as long as the idle between them.
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(200);
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 5, 5, 0));
        runUntil(() -> icon.getVisibility() == View.GONE);
    }

    static void start(TakeTestActivity activity) {
        pressStart(activity);
        // The pager gets its adapter only after the start, so page rows exist only once this
        // holds.
        runUntil(() -> pager(activity).getAdapter() != null);
    }

    /** Runs the clock in 100 ms steps until the condition holds. */
    static void runUntil(BooleanSupplier condition) {
        // Each check first advances the clock 100 ms, so animations and delayed work move on while
        // the wait polls.
        waitFor(() -> {
            idle(100);
            return condition.getAsBoolean();
        });
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ViewPager pager(TakeTestActivity activity) {
        return activity.findViewById(R.id.view_pager);
    }

    /** The question rows of a page, all laid out. */
    static List<View> rows(TakeTestActivity activity, int page) {
        RecyclerView list = pager(activity).getChildAt(page).findViewById(R.id.list_question);
        // An exact 1080×20000 size binds every question row of the page at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps only rows with question content, dropping other kinds of rows.
            if (list.getChildAt(i).findViewById(R.id.view_question_content) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The row numbers of a page, or (ids) each row's choice ids in the order shown. */
    static List<String> shown(TakeTestActivity activity, int page, boolean ids) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(activity, page)) {
            // The first child of the question content holds the choices; their ids are joined
            // without separators, so choices 3, 1, 2 give "312".
            ViewGroup choices = (ViewGroup) ((ViewGroup) row.findViewById(R.id.view_question_content)).getChildAt(0);
            StringBuilder order = new StringBuilder();
            for (int i = 0; i < choices.getChildCount(); i++) {
                order.append(choices.getChildAt(i).getId());
            }
            shown.add(ids ? order.toString() : text(row, R.id.txt_question_order));
        }
        return shown;
    }

    /** A choice's button (its id is the choice id). */
    static RadioButton choice(TakeTestActivity activity, int page, String number, int choiceId) {
        for (View row : rows(activity, page)) {
            if (text(row, R.id.txt_question_order).equals(number)) {
                // `choiceId` works as a view id because each choice button's id is its choice id.
                return row.findViewById(choiceId);
            }
        }
        // Fails the test when no row on the page shows that number.
        throw new AssertionError("no question " + number + " on page " + page);
    }

    static void answer(TakeTestActivity activity, int page, String number, int choiceId) {
        choice(activity, page, number, choiceId).performClick();
        // 400 ms of clock lets the work posted by the answer run before the next step.
        idle(400);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    static void clickDialog(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // A short idle runs the work posted by the click.
        idle(10);
    }

    /** Submits through the confirm dialog and waits for the result. */
    static void submit(TakeTestActivity activity) {
        activity.findViewById(R.id.btn_take_test).performClick();
        // The positive button confirms the submit; the wait then needs the exam result dialog
        // showing.
        clickDialog(latestDialog(), Dialog.BUTTON_POSITIVE);
        waitFor(() -> latestDialog() instanceof ExamResultAlert && latestDialog().isShowing());
    }

    /** "title score/total " for each section of the result dialog. */
    static String scores(Dialog result) {
        ViewGroup rows = result.findViewById(R.id.view_result_detail);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Each section becomes "title score/total ", so the string ends with a space.
            text.append(text(row, R.id.txt_section_title)).append(' ').append(text(row, R.id.txt_test_score))
                    .append('/').append(text(row, R.id.txt_total_score)).append(' ');
        }
        return text.toString();
    }

    int color(int id) {
        return context.getResources().getColor(id);
    }
}
