package com.talnora.stub;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the store's billing service, which is not rebuilt here. It answers unpaid; only a
 * test's own call to setAnswerPaid makes it answer paid.
 */
public class PlayBilling {
    private static boolean answerPaid;

    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** Whether the product was paid for. */
    public static boolean purchase(Activity activity, String productId) {
        Log.i("PlayBilling", "purchase " + productId + " paid=" + answerPaid);
        return answerPaid;
    }
}
