/*
 * Carries a mobile number, a verify code and its type for the yuanchandi.user.checkVerifyCodeValid
 * call. The only constructor fills all three @AutoParam fields, getApiName returns the fixed call
 * name, and toString prints each field in quotes.
 */
package com.ixnotix.sourceproducingpass.api.param;

import com.ixnotix.httpmodule.http.AutoParam;
import com.ixnotix.httpmodule.http.BaseParam;

public class CheckVerifyCodeValidParam extends BaseParam {
    @AutoParam
    public String mobile;
    @AutoParam
    public String verify_code;
    @AutoParam
    public String verify_code_type;


    @Override
    public String getApiName() {
        return "yuanchandi.user.checkVerifyCodeValid";
    }

    /**
     * Arguments are stored as given, with no check, so null or empty values pass straight through;
     * a null prints as null in toString.
     */
    public CheckVerifyCodeValidParam(String mobile, String verify_code, String verify_code_type){
        this.mobile = mobile;
        this.verify_code = verify_code;
        this.verify_code_type = verify_code_type;
    }

    @Override
    public String toString() {
        return "CheckVerifyCodeValidParam{" +
                "mobile='" + mobile + '\'' +
                ", verify_code='" + verify_code + '\'' +
                ", verify_code_type='" + verify_code_type + '\'' +
                '}';
    }
}
