/*
 * Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents), which is not available
 * here. App-event analytics are a host service with nothing to do in the stand-in.
 */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }
}
