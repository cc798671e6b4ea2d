/*
 * Counts down from a start value and calls a listener when the count reaches zero.
 */
package com.almevik.jlptquiz.util;

public class CountUtil {
    private int mCount;
    private Listenner mListenner;

    public CountUtil(int mCount) {
        this.mCount = mCount;
    }

    public synchronized void decrease() {
        mCount--;
        // Only an exact hit on zero fires, and a listener must be set first.
        if (mCount == 0) mListenner.doSomething();
    }

    public void setListenner(Listenner listenner) {
        this.mListenner = listenner;
    }

    public interface Listenner {
        void doSomething();
    }
}
