/*
 * Stand-in for the Facebook SDK's CallbackManager (com.facebook), which is not available here.
 * Routes the activity results of the stand-in login and share dialogs to their registered callbacks
 * (see com.facebook.internal.CallbackManagerImpl).
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
