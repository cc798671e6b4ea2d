/*
 * Stand-in for the Facebook SDK's FacebookCallback (com.facebook), which is not available here:
 * the outcome of a stand-in login or share.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
