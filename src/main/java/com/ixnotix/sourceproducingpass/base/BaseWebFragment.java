/*
 * Gives fragments that host a com.tencent.smtt WebView the same cookie handling as
 * BaseWebActivity. clearCookies empties the cookie store; setCookies replaces its contents with
 * the cookie string and session kept in SPUtils under the Config keys, written for
 * NetCenter.WEB_URL.
 */
package com.ixnotix.sourceproducingpass.base;

import android.databinding.ViewDataBinding;
import android.os.Build;
import android.util.Log;

import com.ixnotix.httpmodule.http.NetCenter;
import com.ixnotix.sourceproducingpass.App;
import com.ixnotix.supports.utils.SPUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

public abstract class BaseWebFragment<BindingType extends ViewDataBinding> extends BaseFragment<BindingType> {
    public abstract WebView getWebView();

    public void clearCookies() {
        // Uses the host activity as context, so call it only while the fragment is attached;
        // getActivity returns null otherwise.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    public void setCookies(WebView webView) {

        String cookies = SPUtils.getInstance().getString(Config.COOKIES, "");
        String session = SPUtils.getInstance().getString(Config.SESSION, "");
        // Only a non-empty stored cookie string triggers any change, and a session alone is
        // ignored. An empty session still produces PHPSESSID= and user_cookie= entries.
        if (cookies.length() > 0) {
            CookieSyncManager.createInstance(App.getApplication());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Clearing first keeps cookies from an earlier login out of the set written below.
            cookieManager.removeAllCookie();//移除
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
            Log.d("webcookie", "Cookie : set");
            cookieManager.setCookie(NetCenter.WEB_URL, cookies);
            cookieManager.setCookie(NetCenter.WEB_URL, "PHPSESSID=" + session);//设置的cookie
            cookieManager.setCookie(NetCenter.WEB_URL, "user_cookie=" + session);//设置的cookie
            CookieSyncManager.getInstance().sync();


        }
    }
}
