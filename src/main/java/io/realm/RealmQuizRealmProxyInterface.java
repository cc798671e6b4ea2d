/*
 * Declares getter and setter pairs for a quiz's fields: a String id, descriptive strings, int
 * counts, scores and flags, and a RealmList of RealmTestSection at the top of the section, group
 * and question nesting.
 */
package io.realm;

import com.almevik.jlptquiz.realm.RealmTestSection;

public interface RealmQuizRealmProxyInterface {
    /**
     * The id is a String here, whereas the group, question and choice models use int ids.
     */
    public String realmGet$id();
    public String realmGet$title();
    public String realmGet$type();
    public int realmGet$level();
    public int realmGet$duration();
    public String realmGet$purchaseDate();
    public int realmGet$isFree();
    public int realmGet$price();
    public int realmGet$totalQuestion();
    public int realmGet$totalScore();
    public int realmGet$passScore();
    public int realmGet$otherPassScore();
    public int realmGet$mUserScore();
    public int realmGet$isTest();
    /**
     * Each section holds groups, and each group holds questions.
     */
    public RealmList<RealmTestSection> realmGet$sections();
    public void realmSet$id(String value);
    public void realmSet$title(String value);
    public void realmSet$type(String value);
    public void realmSet$level(int value);
    public void realmSet$duration(int value);
    public void realmSet$purchaseDate(String value);
    public void realmSet$isFree(int value);
    public void realmSet$price(int value);
    public void realmSet$totalQuestion(int value);
    public void realmSet$totalScore(int value);
    public void realmSet$passScore(int value);
    public void realmSet$otherPassScore(int value);
    public void realmSet$mUserScore(int value);
    public void realmSet$isTest(int value);
    public void realmSet$sections(RealmList<RealmTestSection> value);
}
