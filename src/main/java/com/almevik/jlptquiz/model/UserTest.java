package com.almevik.jlptquiz.model;

import com.google.gson.annotations.SerializedName;

/**
 * One taken test from datas.quizzes of the test history.
 */
public class UserTest {

    @SerializedName("quiz_id")
    private String quizId;
    @SerializedName("title")
    private String title;
    @SerializedName("test_score")
    private int testScore;
    @SerializedName("total_score")
    private int totalScore;
    /**
     * Minutes, like the quiz "time".
     */
    @SerializedName("time")
    private int duration;
    /**
     * isPass() counts only 1 as passed.
     */
    @SerializedName("is_pass")
    private int isPass;
    /**
     * Unix time in seconds, as text.
     */
    @SerializedName("date_created")
    private String dateCreated;

    public String getQuizId() {
        return quizId;
    }

    public String getTitle() {
        return title;
    }

    public int getTestScore() {
        return testScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isPass() {
        return isPass == 1;
    }

    public String getDateCreated() {
        return dateCreated;
    }
}
