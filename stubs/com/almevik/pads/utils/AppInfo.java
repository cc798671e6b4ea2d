/*
 * Stand-in for the in-house ad library's AppInfo (com.almevik.pads.utils), an ad service that can't
 * be had here. The stand-in ad service needs no app details, so there is nothing to collect.
 */
package com.almevik.pads.utils;

import android.content.Context;

public class AppInfo {

    private static AppInfo sInstance;

    private AppInfo() {
    }

    public static synchronized AppInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppInfo();
        }
        return sInstance;
    }
}
