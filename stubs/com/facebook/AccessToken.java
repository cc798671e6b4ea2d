/*
 * Stand-in for the Facebook SDK's AccessToken (com.facebook), which is not available here.
 * The token of the stand-in account, current once a stand-in login has completed.
 */
package com.facebook;

public class AccessToken {

    private static AccessToken sCurrent;

    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }
}
