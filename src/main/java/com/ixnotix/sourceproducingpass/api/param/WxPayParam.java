/*
 * Plain holder of seven public string fields. Unlike the other param classes, it extends no base
 * class and has no getApiName; toString lists six of the fields, one per line, leaving out
 * signType.
 */
package com.ixnotix.sourceproducingpass.api.param;

public class WxPayParam {

    public String appid;
    public String timestamp;
    public String noncestr;
    public String prepayid;
    public String paySign;
    public String signType;
    public String partnerid;

    @Override
    public String toString() {
        return "appid:"+ appid +"\n"+
                "timestamp:"+ timestamp +"\n"+
                "noncestr："+ noncestr + "\n"+
                "prepayid:" + prepayid +"\n"+
                "paySign:" + paySign +"\n"+
                "partnerid:" + partnerid;
    }
}
