package com.almevik.jlptquiz.model;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.realm.RealmQuestionChoice;

/**
 * One answer option of a question. The id is what is sent as the answer and compared with the
 * question's answer_result.
 */
public class QuestionChoice {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;

    public QuestionChoice() {
    }

    public QuestionChoice(RealmQuestionChoice choice) {
        id = choice.getId();
        title = choice.getTitle();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
