/*
 * Declares one getter and one setter each for an int index and two string fields, answer and
 * question.
 */
package io.realm;

public interface RealmFaqRealmProxyInterface {
    public int realmGet$index();
    public String realmGet$answer();
    public String realmGet$question();
    public void realmSet$index(int value);
    public void realmSet$answer(String value);
    public void realmSet$question(String value);
}
