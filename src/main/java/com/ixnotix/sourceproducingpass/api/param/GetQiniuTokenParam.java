/*
 * Declares no fields, so the yuanchandi.user.getQnToken call is identified by getApiName alone,
 * and toString prints an empty brace pair.
 */
package com.ixnotix.sourceproducingpass.api.param;

import com.ixnotix.httpmodule.http.BaseParam;

public class GetQiniuTokenParam extends BaseParam {


    @Override
    public String getApiName() {
        return "yuanchandi.user.getQnToken";
    }

    @Override
    public String toString() {
        return "GetQiniuTokenParam{" +
                '}';
    }
}
