/*
 * Holds the version string for the yuanchandi.app.checkUpdating call; the constructor sets the
 * only @AutoParam field and getApiName returns the fixed call name.
 */
package com.ixnotix.sourceproducingpass.api.param;

import com.ixnotix.httpmodule.http.AutoParam;
import com.ixnotix.httpmodule.http.BaseParam;

public class CheckUpdateParam extends BaseParam {
    @AutoParam
    public String version;
    public CheckUpdateParam( String version){
        this.version = version;
    }

    @Override
    public String getApiName() {
        return "yuanchandi.app.checkUpdating";
    }
}
