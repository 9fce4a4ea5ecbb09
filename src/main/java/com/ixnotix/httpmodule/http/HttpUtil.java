/*
 * Starts POST form requests to NetCenter.API_URL with two headers: a Cookie made of "PHPSESSION="
 * plus the cached session, and a User-Agent of "version_code_" plus the app's version code. One
 * overload also adds the BaseParam map as form fields. Neither method sends anything; the caller
 * builds and runs the request.
 */
package com.ixnotix.httpmodule.http;

import com.ixnotix.httpmodule.http.interactor.LocalUserCache;
import com.ixnotix.supports.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class HttpUtil {

    public static PostFormBuilder create(BaseParam baseParam) {
        // The session is read each time a request is built, so a cookie saved from an earlier
        // response goes out with the next request made here.
        PostFormBuilder builder = OkHttpUtils.post().url(NetCenter.API_URL)
                .addHeader("Cookie", "PHPSESSION=" + LocalUserCache.getInstance().getSession())
                .addHeader("User-Agent", "version_code_"+ AppUtils.getAppVersionCode())
                .params(baseParam.getMap());
        return builder;
    }

    public static PostFormBuilder create() {
        PostFormBuilder builder = OkHttpUtils.post().url(NetCenter.API_URL)
                .addHeader("Cookie", "PHPSESSION=" + LocalUserCache.getInstance().getSession())
                .addHeader("User-Agent", "version_code_"+ AppUtils.getAppVersionCode());
        return builder;
    }

}
