/*
 * Carries a third-party token and a jpush_reg_id for the yuanchandi.user.thirdPartLogin call, plus
 * a login_type preset to "1". getApiName returns the fixed call name.
 */
package com.ixnotix.sourceproducingpass.api.param;

import com.ixnotix.httpmodule.http.AutoParam;
import com.ixnotix.httpmodule.http.BaseParam;

public class ThirdPartLoginParam extends BaseParam {
    /**
     * The constructor does not set this field, so every instance carries "1" unless a caller
     * reassigns the public field.
     */
    @AutoParam
    public String login_type = "1";
    @AutoParam
    public String third_token;
    @AutoParam
    public String  jpush_reg_id;
    public ThirdPartLoginParam(String third_token,String jpush_reg_id){
        this.third_token = third_token;
        this.jpush_reg_id = jpush_reg_id;
    }
    @Override
    public String getApiName() {
        return "yuanchandi.user.thirdPartLogin";
    }

    @Override
    public String toString() {
        return "ThirdPartLoginParam{" +
                "login_type='" + login_type + '\'' +
                ", third_token='" + third_token + '\'' +
                ", jpush_reg_id='" + jpush_reg_id + '\'' +
                '}';
    }
}
