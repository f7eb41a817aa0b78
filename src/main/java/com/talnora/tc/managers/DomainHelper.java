/*
 * Reads the preferred and spare login server URLs from string resources, so each build sets them
 * without code changes.
 */
package com.talnora.tc.managers;

import android.content.Context;

import com.talnora.tc.R;

/**
 * The account server's URLs, from the string settings.
 */
public class DomainHelper {
    public static String getLoginPreferredUrl(Context context) {
        return context.getString(R.string.efunLoginPreferredUrl);
    }

    public static String getLoginSpareUrl(Context context) {
        return context.getString(R.string.efunLoginSpareUrl);
    }
}
