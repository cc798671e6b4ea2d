/*
 * Declares getter and setter pairs for a group of questions: an int id, a string order and title,
 * int question count and score totals, and the RealmList of RealmQuestion it holds, which places
 * groups between sections and questions.
 */
package io.realm;

import com.almevik.jlptquiz.realm.RealmQuestion;

public interface RealmTestGroupRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$order();
    public String realmGet$title();
    public int realmGet$totalQuestion();
    public int realmGet$totalScore();
    public int realmGet$testScore();
    public RealmList<RealmQuestion> realmGet$questions();
    public void realmSet$id(int value);
    public void realmSet$order(String value);
    public void realmSet$title(String value);
    public void realmSet$totalQuestion(int value);
    public void realmSet$totalScore(int value);
    public void realmSet$testScore(int value);
    public void realmSet$questions(RealmList<RealmQuestion> value);
}
