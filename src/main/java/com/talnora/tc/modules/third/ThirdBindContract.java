/*
 * Splits binding between a presenter, which gets the activity, the chosen type and the typed
 * account and password, and a View that shows progress and messages and takes the login parameters
 * on success.
 */
package com.talnora.tc.modules.third;

import android.app.Activity;
import android.content.Context;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * The login screen's side of binding a third-party or device id to a new account.
 */
public interface ThirdBindContract {

    interface View {
        Context getViewContext();

        void showLoading();

        void hideLoading();

        void toast(String msg);

        void bindSucceed(LoginParameters params);
    }

    interface Presenter {
        void bind(Activity activity, String type, String account, String password);
    }
}
