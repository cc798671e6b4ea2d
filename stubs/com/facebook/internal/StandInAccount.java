/*
 * Part of the stand-in for the Facebook SDK (com.facebook), which is not available here.
 * The one account the stand-in signs in, read from the classpath resource
 * com/facebook/account.properties (stubs/com/facebook/account.properties).
 */
package com.facebook.internal;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class StandInAccount {

    private static Properties sProperties;

    private StandInAccount() {
    }

    /**
     * The account's value for a graph field name (id, name, first_name, last_name, email), or null.
     */
    public static synchronized String get(String field) {
        if (sProperties == null) {
            Properties properties = new Properties();
            try (InputStream in = StandInAccount.class.getResourceAsStream("/com/facebook/account.properties")) {
                if (in == null) {
                    throw new IllegalStateException("com/facebook/account.properties is not on the classpath");
                }
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sProperties = properties;
        }
        return sProperties.getProperty(field);
    }

    public static String token() {
        return "fb-standin-token-" + get("id");
    }
}
