/*
 * Declares getter and setter pairs for a test section: title, code, media and mediaType strings,
 * an int duration and scores, and a RealmList of RealmTestGroup that sits between a quiz's section
 * list and the questions.
 */
package io.realm;

import com.almevik.jlptquiz.realm.RealmTestGroup;

public interface RealmTestSectionRealmProxyInterface {
    public String realmGet$title();
    public int realmGet$duration();
    public int realmGet$totalScore();
    public int realmGet$testScore();
    public String realmGet$code();
    public String realmGet$mediaType();
    public String realmGet$media();
    public RealmList<RealmTestGroup> realmGet$groups();
    public void realmSet$title(String value);
    public void realmSet$duration(int value);
    public void realmSet$totalScore(int value);
    public void realmSet$testScore(int value);
    public void realmSet$code(String value);
    public void realmSet$mediaType(String value);
    public void realmSet$media(String value);
    public void realmSet$groups(RealmList<RealmTestGroup> value);
}
