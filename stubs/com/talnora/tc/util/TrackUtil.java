package com.talnora.tc.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the statistics service: each event is logged under the tag "TrackUtil".
 */
public class TrackUtil {
    public static void eventLog(Context context, String event, String userId, String sign) {
        Log.i("TrackUtil", event + " userId=" + userId + " sign=" + sign);
    }
}
