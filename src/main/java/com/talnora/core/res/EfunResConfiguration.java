/*
 * Holds the SDK's shared state: a static application context, and the language, which is kept in
 * private shared preferences so it outlives the process.
 */
package com.talnora.core.res;

import android.content.Context;

/**
 * The SDK's shared configuration: the application context set by EfunSDK.initial, and the
 * language set by EfunSDK.efunSetLanguage.
 */
public class EfunResConfiguration {

    /**
     * Both methods use this preference file and key, so the value setSDKLanguage writes is the one
     * getSDKLanguage reads.
     */
    private static final String PREFS = "efun_res_configuration";
    private static final String KEY_LANGUAGE = "sdk_language";

    /** The application context, set by EfunSDK.initial. */
    public static Context mContext;

    public static void setSDKLanguage(Context context, String language) {
        // apply() writes to disk in the background, and the new value is already in memory, so a
        // read right after this sees it.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_LANGUAGE, language).apply();
    }

    /** The language last set, or "" when none was set. */
    public static String getSDKLanguage(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "");
    }
}
