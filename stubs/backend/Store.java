package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendServer): the seed data read from /backend/seed.json and
 * what lives in memory while the server runs (members and their tokens, test attempts, quiz
 * purchases, point transactions, used gift codes and receipts, contact messages, uploaded avatars).
 * The server holds its lock while a method runs.
 */
final class Store {

    static final class Member {
        int id;
        String email = "";
        String password = "";
        String firstName = "";
        String lastName = "";
        /** Media name of the uploaded avatar, "" for none. */
        String avatar = "";
        int point;
        String token;
        /** "facebook" or "google" for a member that signed in with that account. */
        String openIdType = "";
        String openId = "";
        final Map<String, Long> boughtQuizzes = new HashMap<>();
    }

    static final class Attempt {
        int id;
        Member member;
        JsonObject quiz;
        long startTime;
        /** 0 until doQuiz scores it. */
        long submitTime;
        int score;
        boolean pass;
        /** Section title to [test score, total score], in section order. */
        final Map<String, int[]> sections = new LinkedHashMap<>();
        final List<String> sectionCodes = new ArrayList<>();
    }

    static final class PointEntry {
        Member member;
        long time;
        String title;
        int point;
        int currentPoint;
    }

    /** Quizzes by id, in seed order, with their computed totals and the correct answers. */
    final Map<String, JsonObject> quizzes = new LinkedHashMap<>();
    final JsonArray faqs;
    final JsonArray packages;
    final Map<String, Integer> giftCodes = new HashMap<>();

    final List<Member> members = new ArrayList<>();
    final List<Attempt> attempts = new ArrayList<>();
    final List<PointEntry> pointEntries = new ArrayList<>();
    final Set<String> usedGiftCodes = new HashSet<>();
    final Set<String> creditedOrders = new HashSet<>();
    final List<String[]> contacts = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextMemberId = 1;
    private int nextAttemptId = 1;
    private int nextUpload = 1;

    Store() {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("no /backend/seed.json on the classpath", e);
        }
        for (JsonElement element : seed.getAsJsonArray("quizzes")) {
            JsonObject quiz = element.getAsJsonObject();
            prepare(quiz);
            quizzes.put(quiz.get("id").getAsString(), quiz);
        }
        faqs = seed.getAsJsonArray("faqs");
        packages = seed.getAsJsonArray("packages");
        for (JsonElement code : seed.getAsJsonArray("gift_codes")) {
            giftCodes.put(code.getAsJsonObject().get("code").getAsString(), code.getAsJsonObject().get("point").getAsInt());
        }
        for (JsonElement element : seed.getAsJsonArray("members")) {
            JsonObject seedMember = element.getAsJsonObject();
            Member member = newMember(seedMember.get("email").getAsString(), seedMember.get("first_name").getAsString(),
                    seedMember.get("last_name").getAsString());
            member.password = seedMember.get("password").getAsString();
            member.point = seedMember.get("point").getAsInt();
        }
    }

    /**
     * Fills the totals the client reads: each group's total_question (its answerable questions,
     * children included), each section's score (sum of its groups' scores), the quiz's
     * total_score and total_question, has_audio, and test_score 0 where a score is shown.
     */
    private static void prepare(JsonObject quiz) {
        int quizScore = 0;
        int quizQuestions = 0;
        boolean audio = false;
        for (JsonElement sectionElement : quiz.getAsJsonArray("sections")) {
            JsonObject section = sectionElement.getAsJsonObject();
            int sectionScore = 0;
            for (JsonElement groupElement : section.getAsJsonArray("groups")) {
                JsonObject group = groupElement.getAsJsonObject();
                int count = answerable(group.getAsJsonArray("questions"));
                group.addProperty("total_question", count);
                group.addProperty("test_score", 0);
                sectionScore += group.get("score").getAsInt();
                quizQuestions += count;
            }
            section.addProperty("score", sectionScore);
            section.addProperty("test_score", 0);
            quizScore += sectionScore;
            audio |= "audio".equals(section.get("media_type").getAsString());
        }
        quiz.addProperty("total_score", quizScore);
        quiz.addProperty("total_question", quizQuestions);
        quiz.addProperty("has_audio", audio ? 1 : 0);
    }

    private static int answerable(JsonArray questions) {
        int count = 0;
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            if (question.getAsJsonArray("answer_result").size() > 0) {
                count++;
            }
            count += answerable(question.getAsJsonArray("childs"));
        }
        return count;
    }

    /** A deep copy of the quiz with every answer_result left out. */
    static JsonObject withoutAnswers(JsonObject quiz) {
        JsonObject copy = quiz.deepCopy();
        for (JsonElement section : copy.getAsJsonArray("sections")) {
            for (JsonElement group : section.getAsJsonObject().getAsJsonArray("groups")) {
                stripAnswers(group.getAsJsonObject().getAsJsonArray("questions"));
            }
        }
        return copy;
    }

    private static void stripAnswers(JsonArray questions) {
        for (JsonElement question : questions) {
            question.getAsJsonObject().remove("answer_result");
            stripAnswers(question.getAsJsonObject().getAsJsonArray("childs"));
        }
    }

    Member newMember(String email, String firstName, String lastName) {
        Member member = new Member();
        member.id = nextMemberId++;
        member.email = email;
        member.firstName = firstName;
        member.lastName = lastName;
        member.token = java.util.UUID.randomUUID().toString().replace("-", "");
        members.add(member);
        return member;
    }

    Member memberByEmail(String email) {
        for (Member member : members) {
            if (!email.isEmpty() && member.email.equalsIgnoreCase(email)) {
                return member;
            }
        }
        return null;
    }

    Member memberById(int id) {
        for (Member member : members) {
            if (member.id == id) {
                return member;
            }
        }
        return null;
    }

    /** The member whose token the call's access_token is, or null. */
    Member memberByToken(Call call) {
        String token = call.get("access_token");
        for (Member member : members) {
            if (!token.isEmpty() && member.token.equals(token)) {
                return member;
            }
        }
        return null;
    }

    /** The member as the app's User reads it. */
    static JsonObject userJson(Member member, String baseUrl) {
        JsonObject user = new JsonObject();
        user.addProperty("access_token", member.token);
        user.addProperty("fullname", fullName(member));
        user.addProperty("first_name", member.firstName);
        user.addProperty("last_name", member.lastName);
        user.addProperty("avatar", avatarUrl(member, baseUrl));
        user.addProperty("point", member.point);
        return user;
    }

    static String fullName(Member member) {
        return (member.firstName + " " + member.lastName).trim();
    }

    static String avatarUrl(Member member, String baseUrl) {
        return member.avatar.isEmpty() ? "" : baseUrl + "media/" + member.avatar;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    Attempt newAttempt(Member member, JsonObject quiz) {
        Attempt attempt = new Attempt();
        attempt.id = nextAttemptId++;
        attempt.member = member;
        attempt.quiz = quiz;
        attempt.startTime = now();
        attempts.add(attempt);
        return attempt;
    }

    /** Adds delta points (negative to spend) and records the transaction. */
    void addPoints(Member member, int delta, String title) {
        member.point += delta;
        PointEntry entry = new PointEntry();
        entry.member = member;
        entry.time = now();
        entry.title = title;
        entry.point = delta;
        entry.currentPoint = member.point;
        pointEntries.add(entry);
    }

    /** Keeps an uploaded file and returns its media name. */
    String saveUpload(String prefix, byte[] data) {
        String name = prefix + "-" + (nextUpload++) + ".png";
        uploads.put(name, data);
        return name;
    }

    /** An uploaded file or a seed file under /backend/media/, or null. */
    byte[] media(String name) throws IOException {
        synchronized (this) {
            if (uploads.containsKey(name)) {
                return uploads.get(name);
            }
        }
        if (name.contains("..") || name.contains("/")) {
            return null;
        }
        try (InputStream in = Store.class.getResourceAsStream("/backend/media/" + name)) {
            return in == null ? null : BackendServer.readAll(in);
        }
    }
}
