/*
 * Stand-in for the Facebook SDK's Profile (com.facebook), which is not available here.
 * Only whether there is a current profile: there is once a stand-in login has completed.
 */
package com.facebook;

public class Profile {

    private static Profile sCurrent;

    public static synchronized Profile getCurrentProfile() {
        return sCurrent;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        sCurrent = profile;
    }
}
