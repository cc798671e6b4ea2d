/*
 * Stand-in for the Facebook SDK's GraphRequest (com.facebook), which is not available here.
 * The "me" request answers, on the main thread, the stand-in account's values of the fields asked
 * for in the "fields" parameter (id and name when none are asked for); fields the account does
 * not have are left out, as Facebook leaves out what it does not give.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.internal.StandInAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(GraphJSONObjectCallback callback) {
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        String fields = mParameters.getString("fields", "id,name");
        final JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String value = StandInAccount.get(field.trim());
                if (value != null) {
                    me.put(field.trim(), value);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
