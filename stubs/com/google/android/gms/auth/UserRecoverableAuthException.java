/*
 * Stand-in for Google Play services' UserRecoverableAuthException (com.google.android.gms.auth),
 * which is not available here. The stand-in account has given its consent, so the stand-in never
 * throws it; it carries the intent that would ask the user.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent mIntent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent;
    }
}
