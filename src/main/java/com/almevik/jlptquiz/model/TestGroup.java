package com.almevik.jlptquiz.model;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.realm.RealmQuestion;
import com.almevik.jlptquiz.realm.RealmTestGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of questions inside a section, shown as a header row above them.
 */
public class TestGroup {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("order_number")
    private String order;
    @SerializedName("questions")
    private List<Question> questions;
    /**
     * "score" is the group maximum and "test_score" the scored part, as in RealmTestGroup.
     */
    @SerializedName("score")
    private int totalScore;
    @SerializedName("test_score")
    private int testScore;
    @SerializedName("total_question")
    private int totalQuestion;

    public TestGroup() {
    }

    public TestGroup(RealmTestGroup group) {
        id = group.getId();
        title = group.getTitle();
        order = group.getOrder();
        totalScore = group.getTotalScore();
        testScore = group.getTestScore();
        totalQuestion = group.getTotalQuestion();
        questions = new ArrayList<>();
        if (group.getQuestions() != null) {
            for (RealmQuestion question : group.getQuestions()) {
                questions.add(new Question(question));
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOrder() {
        return order;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getTestScore() {
        return testScore;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    /**
     * Points for one right answer: the group maximum shared by its questions, e.g. 10 over 5
     * questions gives 2. A group without a question count gives 0.
     */
    public int getQuestionScore() {
        if (totalQuestion <= 0) {
            return 0;
        }
        return totalScore / totalQuestion;
    }
}
