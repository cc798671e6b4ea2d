/*
 * Stand-in for the Facebook SDK's FacebookSdk (com.facebook), which is not available here.
 * The stand-in needs no setting up: its one account comes from com/facebook/account.properties.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
