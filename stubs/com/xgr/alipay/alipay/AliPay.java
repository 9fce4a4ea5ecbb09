// Stand-in for EasyPay's Alipay (com.xgr, not served by any registry): pays an order through EasyPay's outcome.
package com.xgr.alipay.alipay;

import android.app.Activity;

import com.xgr.easypay.EasyPay;
import com.xgr.easypay.callback.IPayCallback;

public class AliPay {
    public void pay(Activity activity, String orderInfo, IPayCallback callback) {
        // The activity and orderInfo are ignored here, unlike the library, which hands the order
        // to the Alipay SDK.
        EasyPay.deliver(callback);
    }
}
