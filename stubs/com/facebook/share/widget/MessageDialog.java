/*
 * Stand-in for the Facebook SDK's MessageDialog (com.facebook.share.widget), which is not available
 * here. Sending always succeeds, with no screen: on the main thread the activity gets the result
 * (RESULT_OK) in onActivityResult.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.ShareContent;

public class MessageDialog {

    private MessageDialog() {
    }

    public static void show(Activity activity, ShareContent content) {
        CallbackManagerImpl.postActivityResult(activity, CallbackManagerImpl.MESSAGE_REQUEST_CODE,
                Activity.RESULT_OK, new Intent(), null);
    }
}
