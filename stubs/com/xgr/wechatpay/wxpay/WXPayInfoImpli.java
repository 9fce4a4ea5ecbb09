// Stand-in for EasyPay's WeChat Pay (com.xgr, not served by any registry): the fields of a WeChat pay request.
package com.xgr.wechatpay.wxpay;

public class WXPayInfoImpli {
    private String timestamp, sign, prepayId, partnerid, appid, nonceStr, packageValue;

    public void setTimestamp(String v) { timestamp = v; }
    public String getTimestamp() { return timestamp; }
    public void setSign(String v) { sign = v; }
    public String getSign() { return sign; }
    public void setPrepayId(String v) { prepayId = v; }
    public String getPrepayId() { return prepayId; }
    public void setPartnerid(String v) { partnerid = v; }
    public String getPartnerid() { return partnerid; }
    public void setAppid(String v) { appid = v; }
    public String getAppid() { return appid; }
    public void setNonceStr(String v) { nonceStr = v; }
    public String getNonceStr() { return nonceStr; }
    public void setPackageValue(String v) { packageValue = v; }
    public String getPackageValue() { return packageValue; }
}
