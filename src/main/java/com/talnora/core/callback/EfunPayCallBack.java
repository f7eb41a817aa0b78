/*
 * EfunSDK.efunPay calls exactly one of these per purchase, and both get the same Bundle.
 */
package com.talnora.core.callback;

import android.os.Bundle;

/**
 * Reports the outcome of EfunSDK.efunPay. The Bundle names the product and the role.
 */
public interface EfunPayCallBack {
    void onPayFailure(Bundle bundle);

    void onPaySuccess(Bundle bundle);
}
