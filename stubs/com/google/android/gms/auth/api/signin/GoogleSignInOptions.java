/*
 * Stand-in for Google Play services' GoogleSignInOptions (com.google.android.gms.auth.api.signin),
 * which is not available here. The stand-in account always gives its id, name and email, so the
 * options only need to exist.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
