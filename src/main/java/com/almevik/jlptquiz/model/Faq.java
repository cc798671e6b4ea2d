package com.almevik.jlptquiz.model;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.realm.RealmFaq;

/**
 * One FAQ entry from datas.faqs. Fields are public because RealmFaq and the FAQ adapter read them
 * directly.
 */
public class Faq {

    @SerializedName("order_number")
    public int index;
    @SerializedName("question")
    public String question;
    @SerializedName("answer")
    public String answer;

    public Faq() {
    }

    public Faq(RealmFaq faq) {
        index = faq.getIndex();
        question = faq.getQuestion();
        answer = faq.getAnswer();
    }
}
