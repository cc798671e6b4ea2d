/*
 * Part of the stand-in for Google Play services sign-in (com.google.android.gms), which is not
 * available here. The one account the stand-in signs in, read from the classpath resource
 * com/google/android/gms/auth/account.properties, and its token.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class StandInGoogleAccount {

    private static Properties sProperties;

    private StandInGoogleAccount() {
    }

    private static synchronized String get(String key) {
        if (sProperties == null) {
            Properties properties = new Properties();
            try (InputStream in = StandInGoogleAccount.class.getResourceAsStream(
                    "/com/google/android/gms/auth/account.properties")) {
                if (in == null) {
                    throw new IllegalStateException("com/google/android/gms/auth/account.properties is not on the classpath");
                }
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sProperties = properties;
        }
        return sProperties.getProperty(key);
    }

    public static GoogleSignInAccount account() {
        return new GoogleSignInAccount(get("id"), get("display_name"), get("given_name"), get("family_name"),
                get("email"));
    }

    public static String email() {
        return get("email");
    }

    public static String token() {
        return "google-standin-token-" + get("id");
    }
}
