/*
 * Part of the stand-in for Google Play services sign-in (com.google.android.gms), which is not
 * available here. The sign-in intent opens no picker: whatever result the activity gets back for it
 * (any non-null data) is a successful sign-in of the stand-in account, which stays signed in for
 * silent sign-in until access is revoked. Results already done are handed to callbacks on the main
 * thread.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class SignInApiImpl implements GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private static boolean sSignedIn;

    @Override
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    @Override
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        synchronized (SignInApiImpl.class) {
            sSignedIn = true;
        }
        return new GoogleSignInResult(StandInGoogleAccount.account(), new Status(Status.SUCCESS));
    }

    @Override
    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        synchronized (SignInApiImpl.class) {
            if (sSignedIn) {
                return new DoneResult<>(new GoogleSignInResult(StandInGoogleAccount.account(), new Status(Status.SUCCESS)));
            }
        }
        return new DoneResult<>(new GoogleSignInResult(null, new Status(Status.SIGN_IN_REQUIRED)));
    }

    @Override
    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        synchronized (SignInApiImpl.class) {
            sSignedIn = false;
        }
        return new DoneResult<>(new Status(Status.SUCCESS));
    }

    private static class DoneResult<R> extends OptionalPendingResult<R> {
        private final R mResult;

        DoneResult(R result) {
            mResult = result;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super R> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(mResult);
                }
            });
        }
    }
}
