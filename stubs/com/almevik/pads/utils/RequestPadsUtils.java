/*
 * Stand-in for the in-house ad library's RequestPadsUtils (com.almevik.pads.utils), an ad service
 * that can't be had here. It answers "no ad": every full-screen ad request ends in the listener's
 * onRequestFullScreenFail, on the main thread.
 */
package com.almevik.pads.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.almevik.pads.model.Pads;

public class RequestPadsUtils {

    public interface OnRequestFullScreenPadsListener {
        void onRequestFullScreenSuccess(Pads pads);

        void onRequestFullScreenFail();
    }

    private OnRequestFullScreenPadsListener mListener;

    public RequestPadsUtils(Context context) {
    }

    public void setONRequestFullScreenPadsListenner(OnRequestFullScreenPadsListener listener) {
        mListener = listener;
    }

    public void activePads() {
    }

    public void getRequestVideoPads() {
        final OnRequestFullScreenPadsListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFullScreenFail();
            }
        });
    }
}
