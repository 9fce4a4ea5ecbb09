/*
 * Base for activities that host a com.tencent.smtt WebView. It passes activity results to a
 * registered picture-selection handler and copies the login cookies kept in SPUtils into the
 * cookie store. setPicSelectHandler keeps one handler and replaces any earlier one;
 * onActivityResult hands every result to it after the superclass has run. setCookies clears the
 * store, then writes the stored cookie string and the session value for NetCenter.WEB_URL.
 */
package com.ixnotix.sourceproducingpass.base;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.util.Log;

import com.ixnotix.httpmodule.http.NetCenter;
import com.ixnotix.sourceproducingpass.App;
import com.ixnotix.sourceproducingpass.widget.PicHasResultActivity;
import com.ixnotix.sourceproducingpass.widget.SelectPicResultHandler;
import com.ixnotix.supports.utils.SPUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

public abstract class BaseWebActivity<BindingType extends ViewDataBinding> extends BaseActivity<BindingType> implements PicHasResultActivity {
    public abstract WebView getWebView();

    private SelectPicResultHandler resultHandler;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive here for every request code; the handler receives the data first and has
        // to check the codes itself.
        if(resultHandler!=null){
            resultHandler.onresult(data,requestCode,resultCode);
        }
    }


    @Override
    public void setPicSelectHandler(SelectPicResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void clearCookies() {
        // createInstance comes first so the sync manager exists before the cookie store is used;
        // session and persistent cookies are then both dropped.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    public void setCookies(WebView webView) {

        // Both keys come from Config and default to empty strings, so a missing value reaches the
        // length check as empty.
        String cookies = SPUtils.getInstance().getString(Config.COOKIES, "");
        String session = SPUtils.getInstance().getString(Config.SESSION, "");
        // Nothing changes when no cookie string is stored, even if a session is. With cookies
        // present but no session, PHPSESSID and user_cookie are still written, with empty values.
        if (cookies.length() > 0) {
            CookieSyncManager.createInstance(App.getApplication());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookie();//移除
            // Third-party cookie control exists only from API 21, and this is the only place the
            // webView argument is used.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
            Log.d("webcookie", "Cookie : set");
            cookieManager.setCookie(NetCenter.WEB_URL, cookies);
            // The same session value is written under two cookie names for the same URL.
            cookieManager.setCookie(NetCenter.WEB_URL, "PHPSESSID=" + session);//设置的cookie
            cookieManager.setCookie(NetCenter.WEB_URL, "user_cookie=" + session);//设置的cookie
            // Writes the new cookies out to storage.
            CookieSyncManager.getInstance().sync();


        }
    }
}
