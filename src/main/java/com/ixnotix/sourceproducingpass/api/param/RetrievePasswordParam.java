/*
 * Bundles a mobile number, a verify code and a password for the yuanchandi.user.retrievePassword
 * call. The only constructor sets all three @AutoParam fields, and getApiName returns the fixed
 * call name.
 */
package com.ixnotix.sourceproducingpass.api.param;

import com.ixnotix.httpmodule.http.AutoParam;
import com.ixnotix.httpmodule.http.BaseParam;

public class RetrievePasswordParam extends BaseParam {
    @AutoParam
    public String mobile;
    @AutoParam
    public String verify_code;
    @AutoParam
    public String password;
    @Override
    public String getApiName() {
        return "yuanchandi.user.retrievePassword";
    }

    /**
     * Values are stored as given, with no check; a null argument becomes the text null in
     * toString's output.
     */
    public RetrievePasswordParam(String mobile, String verify_code,String password){
        this.mobile = mobile;
        this.verify_code = verify_code;
        this.password = password;
    }

    @Override
    public String toString() {
        return "RetrievePasswordParam{" +
                "mobile='" + mobile + '\'' +
                ", verify_code='" + verify_code + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
