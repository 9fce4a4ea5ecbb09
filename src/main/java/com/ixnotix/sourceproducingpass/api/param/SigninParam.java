/*
 * Packs a mobile number, a password and a jpush_reg_id for the yuanchandi.user.signin call. All
 * three @AutoParam fields are set by the only constructor, and getApiName returns the fixed call
 * name.
 */
package com.ixnotix.sourceproducingpass.api.param;

import com.ixnotix.httpmodule.http.AutoParam;
import com.ixnotix.httpmodule.http.BaseParam;

public class SigninParam extends BaseParam {
    @AutoParam
    public String mobile;
    @AutoParam
    public String password;
    @AutoParam
    public String jpush_reg_id;

    @Override
    public String getApiName() {
        return "yuanchandi.user.signin";
    }

    /**
     * Arguments are kept as given; a null one prints as null in toString.
     */
    public SigninParam(String mobile,String password,String jpush_reg_id){
        this.mobile = mobile;
        this.password = password;
        this.jpush_reg_id = jpush_reg_id;
    }

    @Override
    public String toString() {
        return "SigninParam{" +
                "mobile='" + mobile + '\'' +
                ", password='" + password + '\'' +
                ", jpush_reg_id='" + jpush_reg_id + '\'' +
                '}';
    }
}
