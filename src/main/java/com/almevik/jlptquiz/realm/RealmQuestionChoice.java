/*
 * Holds one answer choice of a question as a Realm object, built from a QuestionChoice and
 * readable by Gson under the same "id" and "title" names.
 */
package com.almevik.jlptquiz.realm;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.model.QuestionChoice;

import io.realm.RealmObject;

/**
 * Has no primary key, so each saved question stores its choices anew.
 */
public class RealmQuestionChoice extends RealmObject {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;

    /**
     * Realm needs a public no-argument constructor to create objects when it reads them back.
     */
    public RealmQuestionChoice() {
    }

    public RealmQuestionChoice(QuestionChoice choice) {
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
