/*
 * Reads strings from a private preferences file kept apart from the saved login's file, returning
 * an empty string when the key is absent.
 */
package com.talnora.tc.util;

import android.content.Context;

/**
 * Values that the SDK's third-party logins keep, such as a Facebook access token under its id.
 */
public class SPUtil {
    public static final String PREFS = "efun_sp";

    /** The value saved under the key, or "". */
    public static String get(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
