/*
 * Splits auto login between a presenter, whose only entry is login, and a View that it drives. The
 * View shows and hides loading and shows messages. It ends in success, failure, or one of two
 * device-limit dialogs.
 */
package com.talnora.tc.modules.autologin;

import android.content.Context;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * The login screen's side of auto login, and the presenter that replays the saved login.
 */
public interface AutoLoginContract {

    interface View {
        Context getViewContext();

        void showLoading();

        void hideLoading();

        void toast(String msg);

        void loginSucceed(LoginParameters params);

        /** No answer from the server: the player logs in another way. */
        void loginFail();

        /** A device login near its limit: bind now or go on. */
        void macNoticeDialog(LoginParameters params);

        /** A device login at its limit: the player must bind. */
        void macWarnDialog(String message);
    }

    interface Presenter {
        void login();
    }
}
