// Stand-in for EasyPay's WeChat Pay (com.xgr, not served by any registry): pays a prepared order through
// EasyPay's outcome.
package com.xgr.wechatpay.wxpay;

import android.app.Activity;

import com.xgr.easypay.EasyPay;
import com.xgr.easypay.callback.IPayCallback;

public class WXPay {
    private static WXPay instance;
    private String appId;

    private WXPay(String appId) {
        this.appId = appId;
    }

    public static synchronized WXPay getInstance(Activity activity, String appId) {
        if (instance == null) instance = new WXPay(appId);
        else instance.appId = appId;
        return instance;
    }

    /**
     * Unlike the real one, never contacts WeChat.
     */
    public void pay(Activity activity, WXPayInfoImpli payInfo, IPayCallback callback) {
        EasyPay.deliver(callback);
    }
}
