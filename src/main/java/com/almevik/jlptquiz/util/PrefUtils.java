/*
 * Wraps the app's private SharedPreferences file, named after the package, with typed save and
 * read helpers and with named accessors for login state, the stored user, a time string, login
 * type, open count, sound and notify switches and a version name. Each write opens a fresh editor
 * and calls apply(), so later reads in the process see the value at once while the disk write
 * happens in the background. Login state is just whether the account key is present: login()
 * stores an empty JSON object, saveLoginAccount stores the user as JSON, and logout() removes it
 * along with the token and the Realm data.
 */
package com.almevik.jlptquiz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.almevik.jlptquiz.model.User;
import com.almevik.jlptquiz.realm.RealmManager;

public class PrefUtils {
    private static final String PREF_LOGIN_ACCOUNT = "access::login";
    private static final String PREF_TOKEN = "access::token";
    private static final String LOGIN_NORMAL = "login_normal";
    private static final String PREF_TIME = "unix_time";
    private static final String PREF_OPEN_TIME = "open_time";
    private static final String PREF_SOUND_OFF = "turn_off_sound";
    private static final String PREF_TURN_OFF_NOTIFY = "turn_off_notify";
    private static final String PREF_VERSION_NAME = "version_name";

    /**
     * Every helper below reads and writes this one file, named after the package and private to
     * the app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void savePreferences(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void savePreferences(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void savePreferences(Context context, String key, boolean isOff) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, isOff);
        editor.apply();
    }

    /**
     * Returns null for a missing key, and isLogin relies on that.
     */
    public static String getPreferences(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    /**
     * Missing boolean keys read as false, so an unset sound or notify switch counts as not turned
     * off.
     */
    public static boolean getBoolPreference(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * A missing count reads as 0, as before saveOpenTimes is ever called.
     */
    public static int getIntPreference(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void login(Context context) {
        // Storing "{}" makes isLogin true even before a User is saved. getLoginAccount then yields
        // a User with default field values.
        savePreferences(context, PREF_LOGIN_ACCOUNT, "{}");
    }

    public static boolean isLogin(Context context) {
        return getPreferences(context, PREF_LOGIN_ACCOUNT) != null;
    }

    public static void logout(Context context) {
        // Realm data is deleted first, then only the token and account keys are removed. Sound,
        // notify, open-count and version entries stay.
        RealmManager.deleteRealm();
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove(PREF_TOKEN);
        editor.remove(PREF_LOGIN_ACCOUNT);
        editor.apply();
    }

    public static void saveLoginAccount(Context context, User user) {
        // A null user is ignored, so any account stored earlier stays in place.
        if (user != null) {
            Gson gson = new Gson();
            String serialized = gson.toJson(user);
            savePreferences(context, PREF_LOGIN_ACCOUNT, serialized);
        }
    }

    public static User getLoginAccount(Context context) {
        // When the key is absent this is null, and Gson.fromJson returns null for null input, so
        // callers get null while logged out.
        String accountSerialized = getPreferences(context, PREF_LOGIN_ACCOUNT);

        Gson gson = new Gson();
        User user = gson.fromJson(accountSerialized, User.class);

        return user;
    }

    public static void saveUnixTime(Context context, String value) {
        savePreferences(context, PREF_TIME, value);
    }

    public static String getUnixTime(Context context) {
        return getPreferences(context, PREF_TIME);
    }

    /**
     * A value of true marks a normal login. An unset value reads as false.
     */
    public static void saveLoginType(Context context, boolean isNormalLogin) {
        savePreferences(context, LOGIN_NORMAL, isNormalLogin);
    }

    public static boolean getLoginType(Context context) {
        return getBoolPreference(context, LOGIN_NORMAL);
    }

    public static void saveOpenTimes(Context context, int value) {
        savePreferences(context, PREF_OPEN_TIME, value);
    }

    public static int getOpenTimes(Context context) {
        return getIntPreference(context, PREF_OPEN_TIME);
    }

    public static void saveIsTurnOffSound(Context context, boolean isTurnOff) {
        savePreferences(context, PREF_SOUND_OFF, isTurnOff);
    }

    public static boolean getIsTurnOffSound(Context context) {
        return getBoolPreference(context, PREF_SOUND_OFF);
    }

    public static void saveIsTurnOffNotify(Context context, boolean isTurnOff) {
        savePreferences(context, PREF_TURN_OFF_NOTIFY, isTurnOff);
    }

    public static boolean getIsTurnOffNotify(Context context) {
        return getBoolPreference(context, PREF_TURN_OFF_NOTIFY);
    }

    public static void saveVersionName(Context context, String versionName) {
        savePreferences(context, PREF_VERSION_NAME, versionName);
    }

    public static  String getVersionName(Context context) {
        return getPreferences(context, PREF_VERSION_NAME);
    }
}
