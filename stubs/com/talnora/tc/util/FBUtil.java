package com.talnora.tc.util;

import android.accounts.Account;
import android.app.Activity;

/**
 * Stand-in for the Facebook sign-in service: it answers with the device's Facebook account, and
 * fails with a message when there is none.
 */
public class FBUtil {
    public interface Callback {
        void onSuccess(FacebookUser user);

        void onFail(String msg);
    }

    public static class FacebookUser {
        private final String fbId;

        FacebookUser(String fbId) {
            this.fbId = fbId;
        }

        public String getFbId() {
            return fbId;
        }
    }

    public static void bind(Activity activity, Callback callback) {
        Account account = DeviceAccounts.first(activity, DeviceAccounts.FACEBOOK);
        if (account == null) {
            callback.onFail("Facebook login failed: no Facebook account on this device");
        } else {
            callback.onSuccess(new FacebookUser(account.name));
        }
    }
}
