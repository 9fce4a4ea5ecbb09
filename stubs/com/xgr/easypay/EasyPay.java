// Stand-in for EasyPay (com.xgr, not served by any registry): no billing service exists here, so every payment
// answers the outcome a test set with setTestOutcome ("failed" = unpaid by default), posted to the main looper.
package com.xgr.easypay;

import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.callback.IPayCallback;

public final class EasyPay {
    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";
    public static final String CANCEL = "cancel";

    private static volatile String outcome = FAILED;

    private EasyPay() {
    }

    /** Test hook: "success", "failed" or "cancel" for every later payment. */
    public static void setTestOutcome(String value) {
        if (!SUCCESS.equals(value) && !FAILED.equals(value) && !CANCEL.equals(value)) {
            throw new IllegalArgumentException("unknown pay outcome " + value);
        }
        outcome = value;
    }

    /** Test hook: back to the default outcome, "failed". */
    public static void reset() {
        outcome = FAILED;
    }

    /** Used by AliPay and WXPay: posts resultStatusCallback(outcome), then success()/failed()/cancel(). */
    public static void deliver(final IPayCallback callback) {
        final String result = outcome;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                callback.resultStatusCallback(result);
                if (SUCCESS.equals(result)) callback.success();
                else if (CANCEL.equals(result)) callback.cancel();
                else callback.failed();
            }
        });
    }
}
