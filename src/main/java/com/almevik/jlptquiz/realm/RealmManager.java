package com.almevik.jlptquiz.realm;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * One Realm shared by the screens on the UI thread. Each screen that uses it calls
 * incrementCount() when it starts and decrementCount() when it is destroyed; the shared instance
 * is opened by the first and closed when the count returns to 0.
 */
public class RealmManager {

    private static RealmConfiguration sConfig;
    private static Realm sRealm;
    private static int sCount;

    /**
     * Builds the configuration once and makes it the default, so Realm.getDefaultInstance() works
     * on any thread afterwards.
     */
    public static void initRealmConfig(Context context) {
        if (sConfig == null) {
            sConfig = new RealmConfiguration.Builder(context).build();
            Realm.setDefaultConfiguration(sConfig);
        }
    }

    public static void incrementCount() {
        if (sRealm == null || sRealm.isClosed()) {
            sRealm = Realm.getDefaultInstance();
        }
        sCount++;
    }

    public static void decrementCount() {
        if (sCount > 0) {
            sCount--;
        }
        if (sCount == 0) {
            close();
        }
    }

    /**
     * The shared instance, or null while no screen holds it.
     */
    public static Realm getRealm() {
        return sRealm;
    }

    /**
     * Closes the shared instance and deletes the stored data. Does nothing before the
     * configuration has been built in this process.
     */
    public static void deleteRealm() {
        if (sConfig != null) {
            sCount = 0;
            close();
            Realm.deleteRealm(sConfig);
        }
    }

    private static void close() {
        if (sRealm != null) {
            if (!sRealm.isClosed()) {
                sRealm.close();
            }
            sRealm = null;
        }
    }
}
