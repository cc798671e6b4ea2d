/*
 * Stand-in for the Facebook SDK's LoginResult (com.facebook.login), which is not available here:
 * the token of a completed stand-in login.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken mAccessToken;

    public LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
