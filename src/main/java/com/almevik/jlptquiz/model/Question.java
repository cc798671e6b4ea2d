/*
 * Models one quiz question, either parsed by Gson from a quiz reply or copied from its stored
 * RealmQuestion form. Choices, right answer ids and nested child questions form a tree. The copy
 * constructor walks that tree recursively, so a stored question with children comes back with the
 * same shape.
 */
package com.almevik.jlptquiz.model;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.realm.RealmInt;
import com.almevik.jlptquiz.realm.RealmQuestion;
import com.almevik.jlptquiz.realm.RealmQuestionChoice;

import java.util.ArrayList;
import java.util.List;

public class Question {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("media")
    private String media;
    @SerializedName("media_type")
    private String mediaType;
    @SerializedName("options")
    private List<QuestionChoice> choices;
    /**
     * Ids of the right choices; only the first one is used.
     */
    @SerializedName("answer_result")
    private List<Integer> answers;
    /**
     * Stored as an int; isHasChild() treats only 1 as true.
     */
    @SerializedName("has_child")
    private int isHasChild;
    /**
     * Sub-questions of the same type, so the tree nests as deep as the data does.
     */
    @SerializedName("childs")
    private List<Question> childQuestions;

    /**
     * Used by Gson, which leaves every list null when its key is missing.
     */
    public Question() {
    }

    /**
     * Copies the stored question with its choices, answers and child questions.
     */
    public Question(RealmQuestion question) {
        id = question.getId();
        title = question.getTitle();
        media = question.getMedia();
        mediaType = question.getMediaType();
        // The stored flag is a boolean, mapped back to 1 or 0 so isHasChild() reads the same.
        isHasChild = question.isHasChild() ? 1 : 0;
        // After a copy, choices is always a list, empty if none were stored, while answers and
        // childQuestions stay null when the stored list is null.
        choices = new ArrayList<>();
        if (question.getChoices() != null) {
            for (RealmQuestionChoice choice : question.getChoices()) {
                choices.add(new QuestionChoice(choice));
            }
        }
        if (question.getAnswers() != null) {
            answers = new ArrayList<>();
            for (RealmInt answer : question.getAnswers()) {
                answers.add(answer.getVal());
            }
        }
        if (question.getChildQuestions() != null) {
            childQuestions = new ArrayList<>();
            for (RealmQuestion child : question.getChildQuestions()) {
                childQuestions.add(new Question(child));
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMedia() {
        return media;
    }

    public String getMediaType() {
        return mediaType;
    }

    public List<QuestionChoice> getChoices() {
        return choices;
    }

    /**
     * Keeps the caller's list reference itself rather than copying it.
     */
    public void setChoices(List<QuestionChoice> choices) {
        this.choices = choices;
    }

    public List<Integer> getAnswers() {
        return answers;
    }

    public boolean isHasChild() {
        return isHasChild == 1;
    }

    public List<Question> getChildQuestions() {
        return childQuestions;
    }
}
