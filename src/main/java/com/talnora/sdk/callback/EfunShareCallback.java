/*
 * EfunSDK.efunShare calls one of these, with the link in the Bundle.
 */
package com.talnora.sdk.callback;

import android.os.Bundle;

/**
 * Reports the outcome of EfunSDK.efunShare.
 */
public interface EfunShareCallback {
    void onShareSuccess(Bundle bundle);

    void onShareFail(Bundle bundle);
}
