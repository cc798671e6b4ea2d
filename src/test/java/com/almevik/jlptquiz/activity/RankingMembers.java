package com.almevik.jlptquiz.activity;

import android.content.Context;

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

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;

/**
 * Input the ranking and history tests make through the app's own services: members (by e-mail or
 * Facebook), tests they take with a chosen number of right answers, gift codes and quiz purchases.
 */
final class RankingMembers {

    private RankingMembers() {
    }

    /** The datas JSON of one call, after the reply's result was checked to be 1. */
    static JsonObject call(BiConsumer<SortedMap<String, String>, JlptCallBack> service, Context context,
            String... keyValues) {
        SortedMap<String, String> params = new TreeMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        final AtomicReference<String> reply = new AtomicReference<>();
        service.accept(params, new JlptCallBack(context) {
            @Override
            public void onSuccess(String json) {
                reply.set(json);
            }

            @Override
            public void onFailure(Request request) {
                reply.set("{}");
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (reply.get() == null && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        JsonObject json = JsonParser.parseString(reply.get()).getAsJsonObject();
        assertEquals(reply.get(), 1, json.get("result").getAsInt());
        return json;
    }

    static User register(Context context, String email, String first, String last) {
        JsonObject json = call((p, c) -> UserService.userRegister(context, p, c), context, "email", email,
                "first_name", first, "last_name", last, "password", "secret12");
        return new Gson().fromJson(json, LoginResponse.class).getUser();
    }

    static User facebookMember(Context context, String userId, String first, String last) {
        JsonObject json = call((p, c) -> UserService.userSocialLogin(context, p, c), context, "user_id", userId,
                "open_id_type", "facebook", "first_name", first, "last_name", last,
                "open_access_token", "fb-standin-token-" + userId);
        return new Gson().fromJson(json, LoginResponse.class).getUser();
    }

    /** Takes the quiz with the first right answerable questions answered correctly; its quiz_test_id. */
    static String takeTest(Context context, User user, String quizId, int right) {
        JsonObject started = call((p, c) -> QuizService.startTest(context, p, c), context,
                "access_token", user.getToken(), "quiz_id", quizId);
        String testId = started.getAsJsonObject("datas").get("quiz_test_id").getAsString();
        JsonObject answers = new JsonObject();
        for (Map.Entry<String, String> answer : answers(quizId).entrySet()) {
            if (answers.size() < right) {
                answers.addProperty(answer.getKey(), answer.getValue());
            }
        }
        call((p, c) -> QuizService.submitTest(context, p, c), context, "access_token", user.getToken(),
                "quiz_id", quizId, "quiz_test_id", testId, "answers", answers.toString(), "complete", "1");
        return testId;
    }

    static void useGiftCode(Context context, User user, String code) {
        call((p, c) -> QuizService.useGiftCode(context, p, c), context, "access_token", user.getToken(), "code", code);
    }

    static void buyQuiz(Context context, User user, String quizId) {
        call((p, c) -> UserService.purchaseQuiz(context, p, c), context, "access_token", user.getToken(),
                "quiz_id", quizId);
    }

    static void buyPoints(Context context, User user, String packageId, String orderId) {
        call((p, c) -> QuizService.getSuccessPurchase(context, p, c), context, "access_token", user.getToken(),
                "receipt", "{\"productId\":\"" + packageId + "\",\"orderId\":\"" + orderId + "\"}");
    }

    /** Question id to its right choice, in the quiz's order, from the backend's seed. */
    private static Map<String, String> answers(String quizId) {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                RankingMembers.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        Map<String, String> answers = new LinkedHashMap<>();
        for (JsonElement quiz : seed.getAsJsonArray("quizzes")) {
            if (quiz.getAsJsonObject().get("id").getAsString().equals(quizId)) {
                for (JsonElement section : quiz.getAsJsonObject().getAsJsonArray("sections")) {
                    for (JsonElement group : section.getAsJsonObject().getAsJsonArray("groups")) {
                        collect(group.getAsJsonObject().getAsJsonArray("questions"), answers);
                    }
                }
            }
        }
        return answers;
    }

    private static void collect(JsonArray questions, Map<String, String> answers) {
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            if (question.getAsJsonArray("answer_result").size() > 0) {
                answers.put(question.get("id").getAsString(),
                        question.getAsJsonArray("answer_result").get(0).getAsString());
            }
            collect(question.getAsJsonArray("childs"), answers);
        }
    }
}
