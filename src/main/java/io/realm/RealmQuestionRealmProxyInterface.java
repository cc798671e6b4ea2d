/*
 * Declares getter and setter pairs for a question's scalar fields and three list fields: its
 * choices, its answers held as RealmInt elements, and child RealmQuestion entries, so a question
 * can contain further questions.
 */
package io.realm;

import com.almevik.jlptquiz.realm.RealmInt;
import com.almevik.jlptquiz.realm.RealmQuestion;
import com.almevik.jlptquiz.realm.RealmQuestionChoice;

public interface RealmQuestionRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$media();
    public String realmGet$mediaType();
    public String realmGet$title();
    public RealmList<RealmQuestionChoice> realmGet$choices();
    public RealmList<RealmInt> realmGet$answers();
    public int realmGet$isHasChild();
    /**
     * The element type is this same model, so each child can hold its own children through this
     * list, down to any depth.
     */
    public RealmList<RealmQuestion> realmGet$childQuestions();
    public void realmSet$id(int value);
    public void realmSet$media(String value);
    public void realmSet$mediaType(String value);
    public void realmSet$title(String value);
    public void realmSet$choices(RealmList<RealmQuestionChoice> value);
    public void realmSet$answers(RealmList<RealmInt> value);
    public void realmSet$isHasChild(int value);
    public void realmSet$childQuestions(RealmList<RealmQuestion> value);
}
