/*
 * Declares a getter and setter pair for an int id and a string title.
 */
package io.realm;

public interface RealmQuestionChoiceRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$title();
    public void realmSet$id(int value);
    public void realmSet$title(String value);
}
