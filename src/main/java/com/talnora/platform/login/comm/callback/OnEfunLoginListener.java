/*
 * EfunSDK.onActivityResult calls this at most once per efunLogin and then drops the entity.
 */
package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * Receives the result of the login screen that EfunSDK.efunLogin opens.
 */
public interface OnEfunLoginListener {
    void onFinishLoginProcess(LoginParameters loginParameters);
}
