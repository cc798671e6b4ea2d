/*
 * Persists a question in Realm, where a question may hold child questions. The copy constructor
 * converts a model Question into Realm lists: it recursively converts each child question, then
 * the choices and the integer answers. The child flag is kept as the int the JSON carries and is
 * exposed as a boolean.
 */
package com.almevik.jlptquiz.realm;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.model.Question;
import com.almevik.jlptquiz.model.QuestionChoice;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class RealmQuestion extends RealmObject {
    @SerializedName("id")
    @PrimaryKey
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("media")
    private String media;
    @SerializedName("media_type")
    private String mediaType;
    @SerializedName("options")
    private RealmList<RealmQuestionChoice> choices;
    @SerializedName("answer_result")
    private RealmList<RealmInt> answers;
    /**
     * Holds 1 when the question has children; isHasChild compares against 1 exactly, so any other
     * stored value reads as false.
     */
    @SerializedName("has_child")
    private int isHasChild;
    @SerializedName("childs")
    private RealmList<RealmQuestion> childQuestions;

    // constructor
    public RealmQuestion() {
    }

    public RealmQuestion(Question question) {
        setId(question.getId());
        setTitle(question.getTitle());
        setMedia(question.getMedia());
        setMediaType(question.getMediaType());
        setHasChild(question.isHasChild());
        // init child if not null
        if (question.getChildQuestions() != null) {
            // Each child goes through this same constructor, so grandchildren are converted too.
            // When the source has no child list, the field stays null rather than becoming an
            // empty list.
            RealmList<RealmQuestion> childs = new RealmList<>();
            for (Question child : question.getChildQuestions()) {
                childs.add(new RealmQuestion(child));
            }
            setChildQuestions(childs);
        }
        // init question choices parent question
        RealmList<RealmQuestionChoice> choices = new RealmList<>();
        // Choices are read without a null check, so the source question must return a list. The
        // result is always a choices list, which is empty when the source list is empty.
        for (QuestionChoice choice : question.getChoices()) {
            choices.add(new RealmQuestionChoice(choice));
        }
        setChoices(choices);
        // init answer for current question
        if (question.getAnswers() != null) {
            // Each Integer is wrapped in a RealmInt to fit the RealmList<RealmInt> field. A null
            // source list leaves answers null, unlike choices.
            RealmList<RealmInt> answers = new RealmList<>();
            for (Integer answer : question.getAnswers()) {
                answers.add(new RealmInt(answer));
            }
            setAnswers(answers);
        }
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

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Exposes the field itself under the List type; it is not copied.
     */
    public List<RealmQuestionChoice> getChoices() {
        return choices;
    }

    public void setChoices(RealmList<RealmQuestionChoice> choices) {
        this.choices = choices;
    }

    public boolean isHasChild() {
        return isHasChild == 1;
    }

    public void setHasChild(boolean hasChild) {
        isHasChild = hasChild ? 1 : 0;
    }

    public List<RealmQuestion> getChildQuestions() {
        return childQuestions;
    }

    public void setChildQuestions(RealmList<RealmQuestion> childQuestions) {
        this.childQuestions = childQuestions;
    }

    public List<RealmInt> getAnswers() {
        return answers;
    }

    public void setAnswers(RealmList<RealmInt> answers) {
        this.answers = answers;
    }
}
