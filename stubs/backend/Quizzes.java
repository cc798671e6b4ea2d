package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store.Attempt;
import backend.Store.Member;

/**
 * Part of the backend stand-in (see BackendServer): quiz list, purchase, test taking, scoring,
 * answers, rankings and test history. A quiz is owned when it is free (require_paid 0) or the member
 * bought it. Quiz JSON uses the keys of the app's Quiz/TestSection/TestGroup/Question classes; the
 * correct choices (answer_result) are sent by quizzes, quizAnswer and detailQuizQuestion (the app
 * keeps those quizzes for scoring offline), not by startQuiz. 401 = missing or unknown access_token.
 */
final class Quizzes {
    static final int QUIZ_PAGE = 10;
    static final int RANK_PAGE = 20;
    static final int HISTORY_PAGE = 10;

    private final Store store;

    Quizzes(Store store) {
        this.store = store;
    }

    private boolean owned(Member member, JsonObject quiz) {
        return quiz.get("require_paid").getAsInt() == 0
                || member.boughtQuizzes.containsKey(quiz.get("id").getAsString());
    }

    private List<Attempt> submitted(Member member, JsonObject quiz) {
        List<Attempt> list = new ArrayList<>();
        for (Attempt attempt : store.attempts) {
            if (attempt.submitTime > 0 && attempt.quiz == quiz && (member == null || attempt.member == member)) {
                list.add(attempt);
            }
        }
        return list;
    }

    /** The highest score, the earlier attempt on a tie; null for none. */
    private static Attempt best(List<Attempt> attempts) {
        Attempt best = null;
        for (Attempt attempt : attempts) {
            if (best == null || attempt.score > best.score) {
                best = attempt;
            }
        }
        return best;
    }

    /** The quiz without answers, with the member's best_score, test_status, bought_time, is_pass. */
    private JsonObject quizFor(JsonObject quiz, Member member) {
        JsonObject copy = Store.withoutAnswers(quiz);
        List<Attempt> attempts = member == null ? new ArrayList<>() : submitted(member, quiz);
        Attempt best = best(attempts);
        boolean pass = false;
        for (Attempt attempt : attempts) {
            pass |= attempt.pass;
        }
        Long bought = member == null ? null : member.boughtQuizzes.get(quiz.get("id").getAsString());
        copy.addProperty("best_score", best == null ? 0 : best.score);
        copy.addProperty("test_status", attempts.isEmpty() ? 0 : 1);
        copy.addProperty("bought_time", bought == null ? "" : String.valueOf(bought));
        copy.addProperty("is_pass", pass ? 1 : 0);
        return copy;
    }

    /** The quiz as stored, answer_result included, with the member's fields of quizFor. */
    private JsonObject fullQuizFor(JsonObject quiz, Member member) {
        JsonObject full = quizFor(quiz, member);
        full.add("sections", quiz.getAsJsonArray("sections").deepCopy());
        return full;
    }

    static JsonArray page(List<JsonObject> items, int page, int size) {
        JsonArray array = new JsonArray();
        for (int i = Math.max(page, 0) * size; i < items.size() && i < (Math.max(page, 0) + 1) * size; i++) {
            array.add(items.get(i));
        }
        return array;
    }

    /**
     * level (1-5), page (from 0, 10 a page), optional require_paid (0 free, 1 paid), optional
     * access_token: {"quizzes": [each quiz as stored, answer_result included], "total"}. 2 = no
     * such level.
     */
    Reply quizzes(Call call) {
        int level = call.getInt("level", 0);
        Member member = store.memberByToken(call);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject quiz : store.quizzes.values()) {
            if (quiz.get("level").getAsInt() == level
                    && (call.get("require_paid").isEmpty() || call.get("require_paid").equals(quiz.get("require_paid").getAsString()))) {
                list.add(fullQuizFor(quiz, member));
            }
        }
        JsonObject datas = new JsonObject();
        datas.add("quizzes", page(list, call.getInt("page", 0), QUIZ_PAGE));
        datas.addProperty("total", list.size());
        return level >= 1 && level <= 5 ? Reply.ok(datas) : Reply.error(2, datas);
    }

    /**
     * access_token, quiz_id: spends the price from the member's points. {"current_point"}.
     * 2 = already owned; 3 = not enough points; 99 = no such quiz.
     */
    Reply buyQuiz(Call call) {
        Member member = store.memberByToken(call);
        if (member == null) {
            return Reply.error(401);
        }
        JsonObject quiz = store.quizzes.get(call.get("quiz_id"));
        if (quiz == null) {
            return Reply.error(99);
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("current_point", member.point);
        if (owned(member, quiz)) {
            return Reply.error(2, datas);
        }
        int price = quiz.get("price").getAsInt();
        if (member.point < price) {
            return Reply.error(3, datas);
        }
        store.addPoints(member, -price, "Quiz " + quiz.get("title").getAsString());
        member.boughtQuizzes.put(quiz.get("id").getAsString(), Store.now());
        datas.addProperty("current_point", member.point);
        return Reply.ok(datas);
    }

    /**
     * access_token, quiz_id: opens an attempt. {"quiz_detail": quiz with sections, "quiz_test_id"}.
     * 2 = quiz not owned; 3 = no such quiz.
     */
    Reply startQuiz(Call call) {
        Member member = store.memberByToken(call);
        if (member == null) {
            return Reply.error(401);
        }
        JsonObject quiz = store.quizzes.get(call.get("quiz_id"));
        if (quiz == null) {
            return Reply.error(3);
        }
        if (!owned(member, quiz)) {
            return Reply.error(2);
        }
        Attempt attempt = store.newAttempt(member, quiz);
        JsonObject datas = new JsonObject();
        datas.add("quiz_detail", quizFor(quiz, member));
        datas.addProperty("quiz_test_id", attempt.id);
        return Reply.ok(datas);
    }

    /**
     * access_token, quiz_id: {"quiz": quiz with sections, answer_result included: the copy the app
     * keeps to score a test on the device offline}. 2 = not owned; 3 = no such quiz.
     */
    Reply detailQuizQuestion(Call call) {
        Member member = store.memberByToken(call);
        if (member == null) {
            return Reply.error(401);
        }
        JsonObject quiz = store.quizzes.get(call.get("quiz_id"));
        if (quiz == null) {
            return Reply.error(3);
        }
        if (!owned(member, quiz)) {
            return Reply.error(2);
        }
        JsonObject datas = new JsonObject();
        datas.add("quiz", fullQuizFor(quiz, member));
        return Reply.ok(datas);
    }

    /**
     * access_token, quiz_test_id, quiz_id, answers = JSON object {"<question id>": "<choice id>"},
     * complete. Scores the attempt: each question whose choice equals its answer_result earns its
     * group's score / total_question; per section and in total; passed when the total reaches the
     * quiz's pass_score. {"quiz_test_id", "test_score", "total_score", "pass"}.
     * 2 = already submitted; 3 = no such attempt of this member (or another quiz); 5 = not owned;
     * 99 = answers not a JSON object.
     */
    Reply doQuiz(Call call) {
        Member member = store.memberByToken(call);
        if (member == null) {
            return Reply.error(401);
        }
        Attempt attempt = null;
        for (Attempt candidate : store.attempts) {
            if (candidate.id == call.getInt("quiz_test_id", -1) && candidate.member == member) {
                attempt = candidate;
            }
        }
        if (attempt == null || (!call.get("quiz_id").isEmpty()
                && !call.get("quiz_id").equals(attempt.quiz.get("id").getAsString()))) {
            return Reply.error(3);
        }
        if (attempt.submitTime > 0) {
            return Reply.error(2);
        }
        if (!owned(member, attempt.quiz)) {
            return Reply.error(5);
        }
        JsonObject answers;
        try {
            answers = call.get("answers").isEmpty() ? new JsonObject()
                    : JsonParser.parseString(call.get("answers")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.error(99);
        }
        int total = 0;
        for (JsonElement sectionElement : attempt.quiz.getAsJsonArray("sections")) {
            JsonObject section = sectionElement.getAsJsonObject();
            int sectionScore = 0;
            for (JsonElement groupElement : section.getAsJsonArray("groups")) {
                JsonObject group = groupElement.getAsJsonObject();
                int count = group.get("total_question").getAsInt();
                int questionScore = count == 0 ? 0 : group.get("score").getAsInt() / count;
                sectionScore += questionScore * correct(group.getAsJsonArray("questions"), answers);
            }
            attempt.sections.put(section.get("title").getAsString(),
                    new int[]{sectionScore, section.get("score").getAsInt()});
            attempt.sectionCodes.add(section.get("code").getAsString());
            total += sectionScore;
        }
        attempt.score = total;
        attempt.pass = total >= attempt.quiz.get("pass_score").getAsInt();
        attempt.submitTime = Store.now();
        JsonObject datas = new JsonObject();
        datas.addProperty("quiz_test_id", attempt.id);
        datas.addProperty("test_score", total);
        datas.addProperty("total_score", attempt.quiz.get("total_score").getAsInt());
        datas.addProperty("pass", attempt.pass ? 1 : 0);
        return Reply.ok(datas);
    }

    /** How many questions (children included) were answered with their first answer_result. */
    private static int correct(JsonArray questions, JsonObject answers) {
        int count = 0;
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            JsonArray result = question.getAsJsonArray("answer_result");
            JsonElement answer = answers.get(question.get("id").getAsString());
            if (result.size() > 0 && answer != null && answer.isJsonPrimitive()
                    && answer.getAsString().equals(result.get(0).getAsString())) {
                count++;
            }
            count += correct(question.getAsJsonArray("childs"), answers);
        }
        return count;
    }

    /**
     * access_token, quiz_test_id: {"quiz_result": {total_score, test_score, pass, sections:
     * [{code, title, media, media_type, total_score, test_score}], result_img}, "member"}.
     * 2 = not submitted yet; 3 = no such attempt of this member.
     */
    Reply getTestResult(Call call) {
        Member member = store.memberByToken(call);
        if (member == null) {
            return Reply.error(401);
        }
        Attempt attempt = null;
        for (Attempt candidate : store.attempts) {
            if (candidate.id == call.getInt("quiz_test_id", -1) && candidate.member == member) {
                attempt = candidate;
            }
        }
        if (attempt == null) {
            return Reply.error(3);
        }
        if (attempt.submitTime == 0) {
            return Reply.error(2);
        }
        JsonArray sections = new JsonArray();
        int i = 0;
        for (JsonElement sectionElement : attempt.quiz.getAsJsonArray("sections")) {
            JsonObject section = sectionElement.getAsJsonObject();
            int[] score = attempt.sections.get(section.get("title").getAsString());
            JsonObject sectionScore = new JsonObject();
            sectionScore.addProperty("code", attempt.sectionCodes.get(i++));
            sectionScore.addProperty("title", section.get("title").getAsString());
            sectionScore.addProperty("media", section.get("media").getAsString());
            sectionScore.addProperty("media_type", section.get("media_type").getAsString());
            sectionScore.addProperty("total_score", score[1]);
            sectionScore.addProperty("test_score", score[0]);
            sections.add(sectionScore);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total_score", attempt.quiz.get("total_score").getAsInt());
        result.addProperty("test_score", attempt.score);
        result.addProperty("pass", attempt.pass ? 1 : 0);
        result.add("sections", sections);
        result.addProperty("result_img", call.baseUrl + "media/" + (attempt.pass ? "result_pass.png" : "result_fail.png"));
        JsonObject datas = new JsonObject();
        datas.add("quiz_result", result);
        datas.add("member", Store.userJson(member, call.baseUrl));
        return Reply.ok(datas);
    }

    /**
     * access_token, quiz_id: {"questions": every question of the quiz, section by section, with its
     * answer_result and children}. 2 = the member has not submitted this quiz; 3 = no such quiz;
     * 5 = not owned.
     */
    Reply quizAnswer(Call call) {
        Member member = store.memberByToken(call);
        if (member == null) {
            return Reply.error(401);
        }
        JsonObject quiz = store.quizzes.get(call.get("quiz_id"));
        JsonObject datas = new JsonObject();
        JsonArray questions = new JsonArray();
        datas.add("questions", questions);
        if (quiz == null) {
            return Reply.error(3, datas);
        }
        if (!owned(member, quiz)) {
            return Reply.error(5, datas);
        }
        if (submitted(member, quiz).isEmpty()) {
            return Reply.error(2, datas);
        }
        for (JsonElement section : quiz.getAsJsonArray("sections")) {
            for (JsonElement group : section.getAsJsonObject().getAsJsonArray("groups")) {
                questions.addAll(group.getAsJsonObject().getAsJsonArray("questions").deepCopy());
            }
        }
        return Reply.ok(datas);
    }

    /** Each ranked member's best attempt, best score first (then earlier, then lower member id). */
    private List<Attempt> ranked(JsonObject quiz, int type) {
        long weekStart = LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        Map<Member, List<Attempt>> byMember = new LinkedHashMap<>();
        for (Attempt attempt : submitted(null, quiz)) {
            if ((type == 2 && attempt.submitTime < weekStart)
                    || (type == 3 && !attempt.member.openIdType.equals("facebook"))) {
                continue;
            }
            byMember.computeIfAbsent(attempt.member, m -> new ArrayList<>()).add(attempt);
        }
        List<Attempt> list = new ArrayList<>();
        for (List<Attempt> attempts : byMember.values()) {
            list.add(best(attempts));
        }
        list.sort(Comparator.comparingInt((Attempt a) -> -a.score).thenComparingLong(a -> a.submitTime)
                .thenComparingInt(a -> a.member.id));
        return list;
    }

    private static JsonArray sectionScores(Attempt attempt) {
        JsonArray array = new JsonArray();
        if (attempt != null) {
            for (Map.Entry<String, int[]> section : attempt.sections.entrySet()) {
                JsonObject score = new JsonObject();
                score.addProperty("section_title", section.getKey());
                score.addProperty("section_score", section.getValue()[0]);
                array.add(score);
            }
        }
        return array;
    }

    /**
     * The quiz's time and score plus one member's scores on it (all attempts): test_score (best),
     * member_score (the best attempt's sections), last_test_score and last_member_score (the
     * latest attempt), start_time (the latest attempt's start), is_pass (any attempt passed),
     * member_rank (place in the ranking given, 0 when not in it), total_member.
     */
    private JsonObject memberScores(JsonObject quiz, Member member, List<Attempt> ranking) {
        List<Attempt> attempts = member == null ? new ArrayList<>() : submitted(member, quiz);
        Attempt best = best(attempts);
        Attempt last = null;
        boolean pass = false;
        for (Attempt attempt : attempts) {
            pass |= attempt.pass;
            if (last == null || attempt.submitTime >= last.submitTime) {
                last = attempt;
            }
        }
        int rank = 0;
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).member == member) {
                rank = i + 1;
            }
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("quiz_time", quiz.get("time").getAsInt());
        datas.addProperty("quiz_score", quiz.get("total_score").getAsInt());
        datas.addProperty("total_member", ranking.size());
        datas.addProperty("member_rank", rank);
        datas.addProperty("is_pass", pass ? 1 : 0);
        datas.addProperty("start_time", last == null ? 0 : last.startTime);
        datas.addProperty("test_score", best == null ? 0 : best.score);
        datas.add("member_score", sectionScores(best));
        datas.addProperty("last_test_score", last == null ? 0 : last.score);
        datas.add("last_member_score", sectionScores(last));
        return datas;
    }

    private static JsonObject emptyRanking() {
        JsonObject datas = new JsonObject();
        datas.add("ranking", new JsonArray());
        datas.add("member_score", new JsonArray());
        datas.add("last_member_score", new JsonArray());
        return datas;
    }

    /**
     * quiz_id, optional access_token, type (1 all time, 2 this week from Monday 00:00, 3 members who
     * signed in with Facebook; default 1), page (from 0, 20 a page): "ranking" [{member_id, fullname,
     * first_name, last_name, avatar, score}] plus the asking member's scores (memberScores).
     * 3 = no such quiz.
     */
    Reply quizRank(Call call) {
        JsonObject quiz = store.quizzes.get(call.get("quiz_id"));
        if (quiz == null) {
            return Reply.error(3, emptyRanking());
        }
        List<Attempt> ranking = ranked(quiz, call.getInt("type", 1));
        List<JsonObject> rows = new ArrayList<>();
        for (Attempt attempt : ranking) {
            JsonObject row = new JsonObject();
            row.addProperty("member_id", attempt.member.id);
            row.addProperty("fullname", Store.fullName(attempt.member));
            row.addProperty("first_name", attempt.member.firstName);
            row.addProperty("last_name", attempt.member.lastName);
            row.addProperty("avatar", Store.avatarUrl(attempt.member, call.baseUrl));
            row.addProperty("score", attempt.score);
            rows.add(row);
        }
        JsonObject datas = memberScores(quiz, store.memberByToken(call), ranking);
        datas.add("ranking", page(rows, call.getInt("page", 0), RANK_PAGE));
        return Reply.ok(datas);
    }

    /** member_id, quiz_id: that member's scores on the quiz (memberScores, all-time rank). 3 = no such quiz or member. */
    Reply memberQuizRank(Call call) {
        JsonObject quiz = store.quizzes.get(call.get("quiz_id"));
        Member member = store.memberById(call.getInt("member_id", -1));
        if (quiz == null || member == null) {
            return Reply.error(3, emptyRanking());
        }
        return Reply.ok(memberScores(quiz, member, ranked(quiz, 1)));
    }

    /**
     * access_token, page (from 1, 10 a page): the member's submitted attempts, newest first:
     * {"quizzes": [{quiz_id, title, test_score, total_score, time, is_pass, date_created (unix
     * seconds)}], "total", "quizIds": the ids of the quizzes taken}.
     */
    Reply historyQuiz(Call call) {
        Member member = store.memberByToken(call);
        JsonObject datas = new JsonObject();
        datas.add("quizzes", new JsonArray());
        if (member == null) {
            return Reply.error(401, datas);
        }
        List<JsonObject> rows = new ArrayList<>();
        JsonArray quizIds = new JsonArray();
        for (int i = store.attempts.size() - 1; i >= 0; i--) {
            Attempt attempt = store.attempts.get(i);
            if (attempt.member != member || attempt.submitTime == 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("quiz_id", attempt.quiz.get("id").getAsString());
            row.addProperty("title", attempt.quiz.get("title").getAsString());
            row.addProperty("test_score", attempt.score);
            row.addProperty("total_score", attempt.quiz.get("total_score").getAsInt());
            row.addProperty("time", attempt.quiz.get("time").getAsInt());
            row.addProperty("is_pass", attempt.pass ? 1 : 0);
            row.addProperty("date_created", String.valueOf(attempt.submitTime));
            rows.add(row);
            JsonElement quizId = new JsonPrimitive(attempt.quiz.get("id").getAsInt());
            if (!quizIds.contains(quizId)) {
                quizIds.add(quizId);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject row) -> -Long.parseLong(row.get("date_created").getAsString())));
        datas.add("quizzes", page(rows, call.getInt("page", 1) - 1, HISTORY_PAGE));
        datas.addProperty("total", rows.size());
        datas.add("quizIds", quizIds);
        return Reply.ok(datas);
    }
}
