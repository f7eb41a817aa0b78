/*
 * Sends every message to the Android log under one fixed tag; JSON goes out at debug level,
 * prefixed with a title that defaults to "json".
 */
package com.talnora.tc.util;

import android.util.Log;

/**
 * The login module's log, under one tag.
 */
public class LogUtil {
    private static final String TAG = "efun_tc";

    public static void logJson(String json) {
        logJson("json", json);
    }

    public static void logJson(String title, String json) {
        Log.d(TAG, title + " : " + json);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
