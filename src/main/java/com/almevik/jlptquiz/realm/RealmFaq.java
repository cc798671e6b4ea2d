/*
 * Stores one FAQ entry as a Realm object. Gson can fill it from JSON, or the second constructor
 * can copy it field by field from a model Faq.
 */
package com.almevik.jlptquiz.realm;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.model.Faq;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmFaq extends RealmObject {

    /**
     * This is the primary key, so each stored FAQ row needs a distinct order number.
     */
    @PrimaryKey
    @SerializedName("order_number")
    public int index;
    @SerializedName("question")
    public String question;
    @SerializedName("answer")
    public String answer;

    /**
     * Realm requires this no-argument constructor so that it can create instances itself.
     */
    public RealmFaq() {
    }

    public RealmFaq(Faq faq) {
        setIndex(faq.index);
        setAnswer(faq.answer);
        setQuestion(faq.question);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

}
