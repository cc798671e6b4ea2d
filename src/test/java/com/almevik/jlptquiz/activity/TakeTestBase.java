package com.almevik.jlptquiz.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the test-taking tests: a member, the start press, the rows of a section page. */
public abstract class TakeTestBase extends AppTest {

    /** Registers a new member through the app's register call and keeps it as the login account. */
    void register(String email) {
        fetchConfig();
        SortedMap<String, String> params = new TreeMap<>();
        params.put("email", email);
        params.put("password", "secret12");
        params.put("first_name", "Aki");
        params.put("last_name", "Mori");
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
        PrefUtils.saveLoginAccount(context, user.get());
    }

    ActivityController<TakeTestActivity> open(String quizId, String title) {
        Intent intent = new Intent(context, TakeTestActivity.class).putExtra("quiz_id", quizId).putExtra("quiz_title", title);
        return Robolectric.buildActivity(TakeTestActivity.class, intent).setup();
    }

    /** Presses and releases the big start icon, then lets its animations run. */
    static void pressStart(TakeTestActivity activity) {
        View icon = activity.findViewById(R.id.icon_start);
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(200);
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 5, 5, 0));
        runUntil(() -> icon.getVisibility() == View.GONE);
    }

    /** Lets the clock run in steps of 100 ms until the condition holds (replies and delays). */
    static void runUntil(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            idle(100);
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper's tasks one by one, the clock jumping to each, until the condition holds. */
    static void runUntil(java.util.function.BooleanSupplier condition, int seconds) {
        long end = SystemClock.uptimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runToNextTask();
        }
    }

    /** Presses start and waits for the section pages. */
    static void start(TakeTestActivity activity) {
        pressStart(activity);
        runUntil(() -> pager(activity).getAdapter() != null);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ViewPager pager(TakeTestActivity activity) {
        return activity.findViewById(R.id.view_pager);
    }

    static RecyclerView list(TakeTestActivity activity, int page) {
        return pager(activity).getChildAt(page).findViewById(R.id.list_question);
    }

    /** Lays the page's list out tall enough and returns the question rows, in order. */
    static List<View> rows(TakeTestActivity activity, int page) {
        RecyclerView list = list(activity, page);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.view_question_content) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static View row(TakeTestActivity activity, int page, String number) {
        for (View row : rows(activity, page)) {
            if (text(row, R.id.txt_question_order).equals(number)) {
                return row;
            }
        }
        throw new AssertionError("no question " + number + " on page " + page);
    }

    static RadioButton choice(TakeTestActivity activity, int page, String number, int choiceId) {
        RadioButton button = row(activity, page, number).findViewById(choiceId);
        assertNotNull(button);
        return button;
    }

    /** Taps a choice of question number on a page. */
    static void answer(TakeTestActivity activity, int page, String number, int choiceId) {
        choice(activity, page, number, choiceId).performClick();
        idle(400);
    }

    /** The choice titles of a row, in the order shown. */
    static List<String> choices(View row) {
        RadioGroup group = (RadioGroup) ((android.view.ViewGroup) row.findViewById(R.id.view_question_content)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            titles.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void clickDialog(Dialog dialog, int which) {
        ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        idle(10);
    }

    void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            shadowOf(manager).setActiveNetworkInfo(null);
        } else {
            shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED));
        }
    }

    /** The numbers of the question rows of a page, in order. */
    static List<String> numbers(TakeTestActivity activity, int page) {
        List<String> numbers = new ArrayList<>();
        for (View row : rows(activity, page)) {
            numbers.add(text(row, R.id.txt_question_order));
        }
        return numbers;
    }

    /** The id of the choice with that title. */
    static int choiceOf(TakeTestActivity activity, int page, String number, String title) {
        RadioGroup group = (RadioGroup) ((android.view.ViewGroup) row(activity, page, number).findViewById(R.id.view_question_content)).getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((TextView) group.getChildAt(i)).getText().toString().equals(title)) {
                return group.getChildAt(i).getId();
            }
        }
        throw new AssertionError("no choice " + title);
    }

    /** Submits through the button's confirm dialog and waits for the result dialog. */
    void submit(TakeTestActivity activity) {
        activity.findViewById(R.id.btn_take_test).performClick();
        clickDialog(latestDialog(), Dialog.BUTTON_POSITIVE);
        waitFor(() -> latestDialog() instanceof ExamResultAlert && latestDialog().isShowing());
    }

    /** "title score/total " for each section row of the result dialog. */
    static String scores(Dialog result) {
        android.view.ViewGroup rows = result.findViewById(R.id.view_result_detail);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            text.append(text(row, R.id.txt_section_title)).append(' ').append(text(row, R.id.txt_test_score))
                    .append('/').append(text(row, R.id.txt_total_score)).append(' ');
        }
        return text.toString();
    }

    int green() {
        return context.getResources().getColor(R.color.green);
    }

    int red() {
        return context.getResources().getColor(R.color.red);
    }
}
