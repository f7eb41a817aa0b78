package com.talnora.tc.util;

import android.accounts.Account;
import android.app.Activity;

/**
 * Stand-in for the Baha (gamer.com.tw) sign-in service: it answers with the device's Baha
 * account, and fails with a message when there is none.
 */
public class BahaUtil {
    public interface Callback {
        void onSuccess(String userId);

        void onFail(String msg);
    }

    public static void login(Activity activity, Callback callback) {
        Account account = DeviceAccounts.first(activity, DeviceAccounts.BAHA);
        if (account == null) {
            callback.onFail("Baha login failed: no Baha account on this device");
        } else {
            callback.onSuccess(account.name);
        }
    }
}
