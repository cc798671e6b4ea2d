/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.login), which is not available here.
 * A login asks nothing and always completes for the stand-in account (com/facebook/account.properties),
 * whatever permissions are asked: on the main thread its token and profile become current, then the
 * activity gets the login's result (RESULT_OK) in onActivityResult, and a CallbackManager it is
 * forwarded to calls the login callback registered there. A result other than RESULT_OK means the
 * login was cancelled.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.StandInAccount;

import java.util.Collection;

public class LoginManager {

    private static LoginManager sInstance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && AccessToken.getCurrentAccessToken() != null) {
                            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
                        } else {
                            callback.onCancel();
                        }
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity);
    }

    private void logIn(Activity activity) {
        CallbackManagerImpl.postActivityResult(activity, CallbackManagerImpl.LOGIN_REQUEST_CODE,
                Activity.RESULT_OK, new Intent(), new Runnable() {
                    @Override
                    public void run() {
                        AccessToken.setCurrentAccessToken(new AccessToken(StandInAccount.token()));
                        Profile.setCurrentProfile(new Profile());
                    }
                });
    }
}
