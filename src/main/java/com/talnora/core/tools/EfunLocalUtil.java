package com.talnora.core.tools;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Reads the device's Wi-Fi MAC address through the application context's WifiManager.
 */
public class EfunLocalUtil {
    /**
     * The device's Wi-Fi MAC address as the system reports it, or "" without a Wi-Fi service.
     */
    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The service and its connection info are both checked for null before the address is
        // read.
        if (wifi == null || wifi.getConnectionInfo() == null) {
            return "";
        }
        return wifi.getConnectionInfo().getMacAddress();
    }
}
