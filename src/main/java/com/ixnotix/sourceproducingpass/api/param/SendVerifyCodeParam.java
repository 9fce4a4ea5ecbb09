/*
 * Carries a mobile number and a verify code type for the yuanchandi.user.sendVerifyCode call, set
 * together by the constructor. Config's SEND_CODE_TYPE_* constants are Strings, the same type as
 * the type field.
 */
package com.ixnotix.sourceproducingpass.api.param;

import com.ixnotix.httpmodule.http.AutoParam;
import com.ixnotix.httpmodule.http.BaseParam;

public class SendVerifyCodeParam extends BaseParam {
    @AutoParam
    public String mobile;

    @AutoParam
    public String verify_code_type;

    @Override
    public String getApiName() {
        return "yuanchandi.user.sendVerifyCode";
    }


    /**
     * This is the only constructor, so both fields must be supplied, even if as null.
     */
    public SendVerifyCodeParam(String mobile,String verify_code_type){
        this.mobile = mobile;
        this.verify_code_type = verify_code_type;
    }

    @Override
    public String toString() {
        return "SendVerifyCodeParam{" +
                "mobile='" + mobile + '\'' +
                ", verify_code_type='" + verify_code_type + '\'' +
                '}';
    }
}
