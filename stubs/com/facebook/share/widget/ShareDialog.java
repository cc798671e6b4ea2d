/*
 * Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget), which is not available
 * here. Sharing always succeeds, with no screen: on the main thread the activity gets the share's
 * result (RESULT_OK) in onActivityResult, and a CallbackManager it is forwarded to reports success to
 * the callback registered there. A result other than RESULT_OK means the share was cancelled.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public static void show(Activity activity, ShareContent content) {
        new ShareDialog(activity).show(content);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            callback.onSuccess(new Sharer.Result());
                        } else {
                            callback.onCancel();
                        }
                    }
                });
    }

    public void show(ShareContent content) {
        CallbackManagerImpl.postActivityResult(mActivity, CallbackManagerImpl.SHARE_REQUEST_CODE,
                Activity.RESULT_OK, new Intent(), null);
    }
}
