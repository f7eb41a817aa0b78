package com.talnora.kr.adsutil;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Korean ads service: each tracked event is logged under the tag "EfunKrAdsUtils".
 */
public class EfunKrAdsUtils {
    private static final EfunKrAdsUtils INSTANCE = new EfunKrAdsUtils();

    public static EfunKrAdsUtils getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String event, String category, String userId, String roleId,
                           String serverCode, String roleName, String roleLevel, Map<String, String> values) {
        Log.i("EfunKrAdsUtils", "trackEvent " + event + " " + category);
    }
}
