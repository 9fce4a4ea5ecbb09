// Stand-in for EasyPay (com.xgr, not served by any registry): the result callbacks of a payment.
package com.xgr.easypay.callback;

public interface IPayCallback {
    void success();

    void failed();

    void cancel();

    void resultStatusCallback(String status);
}
