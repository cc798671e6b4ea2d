/*
 * Test helpers that drive the app's own service calls to a finished reply and read what a list
 * shows. `call` turns alternating key/value strings into a sorted parameter map and hands the
 * given service a callback. It then polls for up to ten seconds for the reply and asserts that its
 * "result" is 1; `register`, `facebookMember` and `takeTest` all go through it. `takeTest` starts
 * a test, builds answers from the quiz's questions in the seed resource and submits them. The list
 * helpers lay a `RecyclerView` out at a fixed size before reading its children, so they see only
 * the rows that fit after the latest scroll.
 */
package com.almevik.jlptquiz.activity;

import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.almevik.jlptquiz.model.User;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.QuizService;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.service.response.LoginResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Request;

import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Input the ranking and history tests make through the app's services, and what a user does with a list.
 */
final class RankingMembers {

    /** The reply of one call as the callback gets it; its result must be 1. */
    static JsonObject call(BiConsumer<SortedMap<String, String>, JlptCallBack> service, Context context, String... pairs) {
        // `TreeMap` keeps the parameters ordered by key. `pairs` must have an even length, or
        // `pairs[i + 1]` throws; for example ("a","1","b","2") gives {a=1, b=2}.
        SortedMap<String, String> params = new TreeMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        // Null means no reply yet. The `AtomicReference` lets the callback's thread publish the
        // reply to the polling loop below.
        AtomicReference<String> reply = new AtomicReference<>();
        service.accept(params, new JlptCallBack(context) {
            @Override
            public void onSuccess(String json) {
                reply.set(json);
            }

            @Override
            public void onFailure(Request request) {
                // A failure ends the wait with an empty object, which has no "result", so the test
                // fails at the check below instead of waiting out the timeout.
                reply.set("{}");
            }
        });
        // Busy-waits at most 10 s; if nothing arrives, `reply` stays null and the parse below
        // fails.
        for (long end = System.currentTimeMillis() + 10000; reply.get() == null && System.currentTimeMillis() < end; ) {
            Thread.yield();
        }
        JsonObject json = JsonParser.parseString(reply.get()).getAsJsonObject();
        // The raw reply is the assertion message, so a failure shows what the server sent.
        assertEquals(reply.get(), 1, json.get("result").getAsInt());
        return json;
    }

    static User register(Context context, String email, String first, String last) {
        // The registration reply is read as a `LoginResponse` to get the user with its token.
        return new Gson().fromJson(call((p, c) -> UserService.userRegister(context, p, c), context, "email", email,
                "first_name", first, "last_name", last, "password", "secret12"), LoginResponse.class).getUser();
    }

    static User facebookMember(Context context, String userId, String first, String last) {
        return new Gson().fromJson(call((p, c) -> UserService.userSocialLogin(context, p, c), context, "user_id", userId,
                "open_id_type", "facebook", "first_name", first, "last_name", last), LoginResponse.class).getUser();
    }

    /** Takes the quiz with its first right questions answered right (seed answers); its quiz_test_id. */
    static String takeTest(Context context, User user, String quizId, int right) {
        // The start reply's "datas.quiz_test_id" names the test that the submit below completes.
        String testId = call((p, c) -> QuizService.startTest(context, p, c), context, "access_token", user.getToken(),
                "quiz_id", quizId).getAsJsonObject("datas").get("quiz_test_id").getAsString();
        // Maps each answered question's id to the first entry of its "answer_result".
        JsonObject answers = new JsonObject();
        // The seed resource is read on each call, and only the quiz whose "id" matches `quizId`
        // adds answers.
        for (JsonElement quiz : JsonParser.parseReader(new InputStreamReader(RankingMembers.class
                .getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("quizzes")) {
            if (quiz.getAsJsonObject().get("id").getAsString().equals(quizId)) {
                for (JsonElement section : quiz.getAsJsonObject().getAsJsonArray("sections")) {
                    for (JsonElement group : section.getAsJsonObject().getAsJsonArray("groups")) {
                        answer(group.getAsJsonObject().getAsJsonArray("questions"), answers, right);
                    }
                }
            }
        }
        call((p, c) -> QuizService.submitTest(context, p, c), context, "access_token", user.getToken(),
                "quiz_id", quizId, "quiz_test_id", testId, "answers", answers.toString(), "complete", "1");
        return testId;
    }

    /**
     * Walks questions depth-first, each before its "childs", and stops adding once `answers` holds
     * `right` entries while still walking the rest. Questions with an empty "answer_result" are
     * skipped and don't count. With `right` 3, the first three answerable questions in seed order
     * are answered. Every question needs a "childs" array, since a missing one yields null and the
     * loop throws.
     */
    private static void answer(JsonArray questions, JsonObject answers, int right) {
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            JsonArray result = question.getAsJsonArray("answer_result");
            if (result.size() > 0 && answers.size() < right) {
                answers.addProperty(question.get("id").getAsString(), result.get(0).getAsString());
            }
            answer(question.getAsJsonArray("childs"), answers, right);
        }
    }


    static void idle(long millis) {
        // Advances the Robolectric main looper's clock, running tasks that come due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of a list 800 px high, each as its texts joined by " | " ("-" for the loading row). */
    static List<String> rows(RecyclerView list, int... ids) {
        // Both specs 0 mean UNSPECIFIED; the layout then fixes the list at 1080×800, so only rows
        // fitting that height become children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 800);
        List<String> rows = new ArrayList<>();
        // Walks the attached children only, that is the rows on screen, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                View view = list.getChildAt(i).findViewById(id);
                // A row lacking the id (the loading row) contributes "-".
                row.append(row.length() == 0 ? "" : " | ").append(view == null ? "-" : ((TextView) view).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** Scrolls from the top down to the end, as a user asking for the next page. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(0);
        // Lays the list out so rows exist at the top before scrolling; the later scroll is far
        // larger than any content, so it lands at the end.
        rows(list);
        list.scrollBy(0, 100000);
    }

    static boolean loaded(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // True when the last item has the same view type as the first, so no trailing loading row
        // remains. The adapter needs at least one item.
        return adapter.getItemViewType(adapter.getItemCount() - 1) == adapter.getItemViewType(0);
    }

    /** What a pull does: the spinner shows and the listener refreshes. */
    static void pull(SwipeRefreshLayout swipe) {
        // The spinner is set first, as a pull would do. The listener is then read from the private
        // `mListener` field and called directly, since no gesture is simulated.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }
}
