/*
 * Callback for a request made from the splash flow: a failure logs the request body under the
 * "failed" tag, and a success is ignored.
 */
package com.almevik.jlptquiz.activity;

import android.content.Context;
import android.util.Log;

import com.almevik.jlptquiz.service.JlptCallBack;
import com.squareup.okhttp.Request;

final class SplashJlptCallBack extends JlptCallBack {
    SplashJlptCallBack(Context context) {
        super(context);
    }

    @Override
    public void onFailure(Request request) {
        Log.d("failed", "" + request.body().toString());
    }

    @Override
    public void onSuccess(String objectResponse) {

    }

}
