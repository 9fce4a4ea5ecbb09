// Stand-in for EasyPay's WeChat Pay (com.xgr, not served by any registry): the fields of a WeChat pay request.
package com.xgr.wechatpay.wxpay;

public class WXPayInfoImpli {
    private String timestamp, sign, prepayId, partnerid, appid, nonceStr, packageValue;

    public void setTimestamp(String v) { timestamp = v; }
    public void setSign(String v) { sign = v; }
    public void setPrepayId(String v) { prepayId = v; }
    public void setPartnerid(String v) { partnerid = v; }
    public void setAppid(String v) { appid = v; }
    public void setNonceStr(String v) { nonceStr = v; }
    public void setPackageValue(String v) { packageValue = v; }
}
