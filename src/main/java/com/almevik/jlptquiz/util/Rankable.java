/*
 * Keeps one rank position and pushes each new value to the registered observers in the order they
 * were added, as soon as setPosition runs.
 */
package com.almevik.jlptquiz.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared holder of a rank position. Observers are kept until their screen removes them.
 */
public class Rankable {
    private List<RankOberser> mRankObersers = new ArrayList<>();
    private int mPosition;

    private static Rankable instance;
    public static Rankable getInstance() {
        if (instance == null) {
            instance = new Rankable();
        }

        return instance;
    }

    private Rankable() {}

    /**
     * Notifies even when the value is unchanged.
     */
    public void setPosition(int position) {
        this.mPosition = position;
        notifyToOberser();
    }

    public void addOberser(RankOberser rankOberser) {
        // Duplicates are allowed: an observer added twice is notified twice and needs two
        // removals.
        mRankObersers.add(rankOberser);
    }

    public void removeOberser(RankOberser rankOberser) {
        mRankObersers.remove(rankOberser);
    }

    public void notifyToOberser() {
        for (int i = 0; i < mRankObersers.size(); i++) {
            mRankObersers.get(i).update(mPosition);
        }
    }
}
