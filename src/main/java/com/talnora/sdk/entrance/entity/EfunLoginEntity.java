/*
 * Pairs a login listener, fixed at construction, with a showNotice flag that can still be changed
 * afterwards.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

/**
 * What EfunSDK.efunLogin needs: the listener that gets the result, and whether the notice page
 * opens after a successful login.
 */
public class EfunLoginEntity {
    private final OnEfunLoginListener onEfunLoginListener;
    /**
     * false unless setShowNotice(true) is called. EfunSDK.onActivityResult reads it after the
     * listener has returned, so the listener can still change it.
     */
    private boolean showNotice;

    public EfunLoginEntity(OnEfunLoginListener onEfunLoginListener) {
        this.onEfunLoginListener = onEfunLoginListener;
    }

    public OnEfunLoginListener getOnEfunLoginListener() {
        return onEfunLoginListener;
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }
}
