/*
 * Carries a third-party token, a mobile number and a verify code for the
 * yuanchandi.user.thirdRegister call, plus a login_type preset to "1". getApiName returns the
 * fixed call name, and toString prints all four fields.
 */
package com.ixnotix.sourceproducingpass.api.param;

import com.ixnotix.httpmodule.http.AutoParam;
import com.ixnotix.httpmodule.http.BaseParam;

public class ThirdRegisterParam extends BaseParam {
    /**
     * The constructor leaves this alone, so it stays "1" unless a caller reassigns it.
     */
    @AutoParam
    public String login_type = "1";
    @AutoParam
    public String third_token;
    @AutoParam
    public String mobile;
    @AutoParam
    public String verify_code;

    /**
     * All three arguments are stored as given, with no null or format check.
     */
    public ThirdRegisterParam(String third_token,String mobile,String verify_code){
      this.third_token = third_token;
      this.mobile = mobile;
      this.verify_code = verify_code;
    }

    @Override
    public String getApiName() {
        return "yuanchandi.user.thirdRegister";
    }

    @Override
    public String toString() {
        return "ThirdRegisterParam{" +
                "login_type='" + login_type + '\'' +
                ", third_token='" + third_token + '\'' +
                ", mobile='" + mobile + '\'' +
                ", verify_code='" + verify_code + '\'' +
                '}';
    }
}
