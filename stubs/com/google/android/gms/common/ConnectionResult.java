/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common), which is not
 * available here; the stand-in client always connects, so none is ever reported.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    private ConnectionResult() {
    }
}
