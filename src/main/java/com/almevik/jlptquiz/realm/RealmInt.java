package com.almevik.jlptquiz.realm;

import io.realm.RealmObject;

/**
 * A stored int, so a list of ints (a question's right answers) can be kept in a RealmList.
 */
public class RealmInt extends RealmObject {

    private int val;

    public RealmInt() {
    }

    public RealmInt(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
