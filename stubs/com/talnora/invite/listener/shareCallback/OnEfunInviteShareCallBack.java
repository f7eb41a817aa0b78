package com.talnora.invite.listener.shareCallback;

/**
 * Part of the Facebook stand-in: called when the player shares from the invite dialog.
 */
public interface OnEfunInviteShareCallBack {
    void shareCallBack(String response);
}
