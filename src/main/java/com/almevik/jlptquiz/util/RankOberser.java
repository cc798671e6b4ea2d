/*
 * Receives the new rank position each time Rankable sets one.
 */
package com.almevik.jlptquiz.util;

public interface RankOberser {
    void update(int position);
}
