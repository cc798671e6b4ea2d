/*
 * Stand-in for the Facebook SDK's Sharer (com.facebook.share), which is not available here; its
 * Result is what a stand-in share dialog reports on success.
 */
package com.facebook.share;

public interface Sharer {

    class Result {
        public Result() {
        }
    }
}
