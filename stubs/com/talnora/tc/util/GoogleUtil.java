package com.talnora.tc.util;

import android.accounts.Account;

import com.talnora.core.res.EfunResConfiguration;

/**
 * Stand-in for the Google sign-in service: it answers with the device's Google account, and fails
 * with a message when there is none. It reads the accounts through the SDK's application context.
 */
public class GoogleUtil {
    public interface Callback {
        void onSuccess(GoogleUser user);

        void onFail(String msg);
    }

    public static class GoogleUser {
        private final String googleId;

        GoogleUser(String googleId) {
            this.googleId = googleId;
        }

        public String getGoogleId() {
            return googleId;
        }
    }

    public static void login(Callback callback) {
        Account account = DeviceAccounts.first(EfunResConfiguration.mContext, DeviceAccounts.GOOGLE);
        if (account == null) {
            callback.onFail("Google login failed: no Google account on this device");
        } else {
            callback.onSuccess(new GoogleUser(account.name));
        }
    }
}
