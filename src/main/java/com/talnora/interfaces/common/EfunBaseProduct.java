/*
 * Gives feature implementations default lifecycle hooks that only log; subclasses override them to
 * react to the forwarded events.
 */
package com.talnora.interfaces.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * The base of the SDK's feature implementations, which the caller forwards the activity's
 * onDestroy and onActivityResult to.
 */
public abstract class EfunBaseProduct {
    private static final String TAG = "EfunBaseProduct";

    public void onDestroy(Activity activity) {
        // getClass() gives the runtime subclass, so the log names the actual feature and not the
        // base.
        Log.d(TAG, getClass().getSimpleName() + " onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, getClass().getSimpleName() + " onActivityResult " + requestCode + " " + resultCode);
    }
}
