package com.talnora.tc.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Part of the sign-in stand-ins (BahaUtil, FBUtil, GoogleUtil): a provider's signed-in user is
 * the device's first account of that provider's type, and the account's name is the user's id.
 */
public class DeviceAccounts {
    public static final String BAHA = "tw.com.gamer.android";
    public static final String FACEBOOK = "com.facebook.auth.login";
    public static final String GOOGLE = "com.google";

    /** The device's first account of the type, or null. */
    public static Account first(Context context, String type) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(type);
        return accounts.length == 0 ? null : accounts[0];
    }
}
