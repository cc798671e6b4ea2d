/*
 * Stand-in for Google Play services' GoogleAuthUtil (com.google.android.gms.auth), which is not
 * available here. Gives the stand-in account's token (see
 * auth.api.signin.internal.StandInGoogleAccount) for its email, whatever the scope; any other
 * account name is refused.
 */
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.StandInGoogleAccount;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null || !accountName.equals(StandInGoogleAccount.email())) {
            throw new GoogleAuthException("BadUsername");
        }
        return StandInGoogleAccount.token();
    }
}
