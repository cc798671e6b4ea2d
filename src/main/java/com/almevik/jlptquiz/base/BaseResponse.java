/*
 * Holds the common envelope of a server response: a result code, time fields, an encrypted payload
 * p and an Android version. getJson decrypts p using the Unix time stored in preferences and
 * rebuilds a plain JSON string with result, time, s_time and, when present, the "datas" object.
 * hasError treats any result other than 1 as an error, and showError passes that code to the
 * callback set through setResponseErrorInterface.
 */
package com.almevik.jlptquiz.base;

import android.app.Activity;
import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.activity.SplashActivity;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.DialogUtils;
import com.almevik.jlptquiz.util.EncryptUtils;
import com.almevik.jlptquiz.util.PrefUtils;
import com.almevik.jlptquiz.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {

    @SerializedName("result")
    private int result;

    @SerializedName("time")
    private String time;

    @SerializedName("s_time")
    private String s_time;

    @SerializedName("p")
    protected String p;

    @SerializedName("android_version")
    private String androidVersion;


    public BaseResponse() {
    }

    public int getResult() {
        return result;
    }

    public String getTime() {
        return time;
    }

    private String getUnixTime() {
        return s_time;
    }

    public String getJson(Context context) {
        if (!StringUtils.isEmpty(p)) {
            // The key comes from the Unix time saved in preferences, not from this response's
            // s_time.
            String result = EncryptUtils.decrypt(PrefUtils.getUnixTime(context), p);
            DebugUtils.debug("Decode", "" + result);

            // A null decryption calls SplashActivity.getConfig and posts an error dialog to the UI
            // thread. The context is cast to Activity for this.
            if (result == null) {
                SplashActivity.getConfig(context);
                Activity activity = (Activity) context;
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showErrorDialog(context, context.getString(R.string.error_server_system));
                        }
                    });
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    try {
                        JSONObject jsData = jsonObject.getJSONObject("datas");
                        JSONObject jsResult = new JSONObject();
                        // The result, time and s_time fields from this object are copied alongside
                        // the decrypted "datas".
                        jsResult.put("result", this.result);
                        jsResult.put("time", time);
                        jsResult.put("s_time", s_time);
                        jsResult.put("datas", jsData);
                        return jsResult.toString();
                    } catch (JSONException e) {
                        JSONObject jsResult = new JSONObject();
                        jsResult.put("result", this.result);
                        jsResult.put("time", time);
                        jsResult.put("s_time", s_time);
                        return jsResult.toString();
                    }
                } catch (JSONException e) {
                    // Text that does not parse as JSON clears p, so later calls return "" at once
                    // without decrypting again.
                    p = "";
                }
            }
        }

        // An empty p, a failed decryption and unparseable text all end here with an empty string.
        return "";
    }

    public boolean hasError() {
        // Only result 1 counts as success, and 0 or any other code is an error.
        return result != 1;
    }

    protected ResponseErrorInterface responseErrorInterface;

    public void setResponseErrorInterface(ResponseErrorInterface responseErrorInterface) {
        this.responseErrorInterface = responseErrorInterface;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void showError() {
        // Does nothing when no callback is set or the result is 1.
        if (responseErrorInterface != null && hasError())
            responseErrorInterface.showError(result);
    }

    public interface ResponseErrorInterface {
        void showError(int result);
    }
}
