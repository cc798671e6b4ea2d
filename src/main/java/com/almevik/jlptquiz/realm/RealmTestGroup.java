/*
 * Persists one question group in Realm: its title, order label, scores, question count and the
 * owned list of its questions. The copy constructor copies each value from a model TestGroup. It
 * then converts every question through RealmQuestion, which also converts that question's
 * children, choices and answers.
 */
package com.almevik.jlptquiz.realm;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.model.Question;
import com.almevik.jlptquiz.model.TestGroup;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class RealmTestGroup extends RealmObject {

    /**
     * This is the primary key, so two groups sharing an id cannot both be stored as separate rows.
     */
    @SerializedName("id")
    @PrimaryKey
    private int id;
    @SerializedName("title")
    private String title;
    /**
     * Kept as a String from order_number; compared as text, "10" sorts before "2", unlike a
     * numeric order.
     */
    @SerializedName("order_number")
    private String order;
    @SerializedName("questions")
    private RealmList<RealmQuestion> questions;
    /**
     * The JSON key "score" fills totalScore while "test_score" fills testScore, the same mapping
     * RealmTestSection uses.
     */
    @SerializedName("score")
    private int totalScore;
    @SerializedName("test_score")
    private int testScore;
    @SerializedName("total_question")
    private int totalQuestion;

    public RealmTestGroup() {
        // empty default constructor
    }

    public RealmTestGroup(TestGroup group) {
        setId(group.getId());
        setTitle(group.getTitle());
        setOrder(group.getOrder());
        setTestScore(group.getTestScore());
        setTotalScore(group.getTotalScore());
        setTotalQuestion(group.getTotalQuestion());
        // load realm question for this group.
        RealmList<RealmQuestion> questions = new RealmList<>();
        // A missing question list still produces an empty RealmList, so questions is non-null
        // after this constructor.
        if (group.getQuestions() != null) {
            for (Question question : group.getQuestions()) {
                questions.add(new RealmQuestion(question));
            }
        }
        setQuestions(questions);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public List<RealmQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(RealmList<RealmQuestion> questions) {
        this.questions = questions;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getTestScore() {
        return testScore;
    }

    public void setTestScore(int testScore) {
        this.testScore = testScore;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(int totalQuestion) {
        this.totalQuestion = totalQuestion;
    }
}
