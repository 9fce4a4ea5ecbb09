/*
 * Bundles a mobile number, a verify code and a password for the yuanchandi.user.signup call. All
 * three @AutoParam fields are set by the only constructor, and getApiName returns the fixed call
 * name.
 */
package com.ixnotix.sourceproducingpass.api.param;

import com.ixnotix.httpmodule.http.AutoParam;
import com.ixnotix.httpmodule.http.BaseParam;

public class SignupParam extends BaseParam {
    @AutoParam
    public String mobile;
    @AutoParam
    public String verify_code;
    @AutoParam
    public String  password;

    @Override
    public String getApiName() {
        return "yuanchandi.user.signup";
    }
    /**
     * Values are stored unchecked; a null argument prints as null in toString.
     */
    public SignupParam(String mobile,String verify_code,String password){
        this.mobile = mobile;
        this.verify_code = verify_code;
        this.password = password;
    }

    @Override
    public String toString() {
        return "SignupParam{" +
                "mobile='" + mobile + '\'' +
                ", verify_code='" + verify_code + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
