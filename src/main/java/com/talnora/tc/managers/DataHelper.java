/*
 * Reads and writes the saved login in one private preferences file, and reads two application
 * meta-data strings. Every getter returns an empty string when its key is absent, so callers test
 * for emptiness, never null; LoginActivity treats an empty login type as no saved login.
 * saveAccountInfo writes type, account and password together, and leaves the third-party id and
 * icon keys as they were.
 */
package com.talnora.tc.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The saved login, kept in SharedPreferences. An account login is saved here as the "efun" type;
 * the third-party type, id and icon are written by the SDK's third-party login under the same
 * keys. Advertiser and partner names are the application's meta-data settings.
 */
public class DataHelper {
    public static final String PREFS = "efun_login";
    public static final String KEY_LOGIN_TYPE = "auto_login_type";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_THIRD_PLATE_ID = "auto_login_third_plate_id";
    public static final String KEY_ICON = "auto_login_icon";

    private static SharedPreferences prefs(Context context) {
        // Looked up on each call; MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getAutoLoginType(Context context) {
        return prefs(context).getString(KEY_LOGIN_TYPE, "");
    }

    public static String getAccount(Context context) {
        return prefs(context).getString(KEY_ACCOUNT, "");
    }

    public static String getPassword(Context context) {
        return prefs(context).getString(KEY_PASSWORD, "");
    }

    public static String getAutoLoginThirdplateid(Context context) {
        return prefs(context).getString(KEY_THIRD_PLATE_ID, "");
    }

    public static String getAutoLoginIcon(Context context) {
        return prefs(context).getString(KEY_ICON, "");
    }

    /** Saves an account login, which the next auto login replays. */
    public static void saveAccountInfo(Context context, String account, String password) {
        // One editor for all three keys, so readers see them change together; apply updates memory
        // at once and writes to disk in the background.
        prefs(context).edit().putString(KEY_LOGIN_TYPE, "efun").putString(KEY_ACCOUNT, account)
                .putString(KEY_PASSWORD, password).apply();
    }

    public static String getAdvertisersName(Context context) {
        return getMetaData(context, "efunAdvertisersName");
    }

    public static String getPartnerName(Context context) {
        return getMetaData(context, "efunPartnerName");
    }

    private static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A missing bundle, a missing key, or a failed package lookup all yield an empty
            // string rather than an exception.
            return metaData == null ? "" : metaData.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
