/*
 * Stand-in for Google Play services' Status (com.google.android.gms.common.api), which is not
 * available here: the status code of a stand-in call.
 */
package com.google.android.gms.common.api;

public final class Status {

    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        return mStatusCode == SUCCESS;
    }
}
