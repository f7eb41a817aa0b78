/*
 * Every IEfunInvite step reports success, failure and cancel through this single method.
 */
package com.talnora.sdk.callback;

import android.os.Bundle;

/**
 * Receives every invite result. "TYPE_STATE" is STATE_SUCCESS, STATE_FAILED or STATE_CANCEL.
 */
public interface EfunInviteCallBack {
    void onResult(Bundle bundle);
}
