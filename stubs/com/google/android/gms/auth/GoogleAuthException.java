/*
 * Stand-in for Google Play services' GoogleAuthException (com.google.android.gms.auth), which is
 * not available here.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
