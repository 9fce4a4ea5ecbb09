package com.ixnotix.sourceproducingpass.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.ixnotix.sourceproducingpass.base.BaseWebActivity;
import com.ixnotix.sourceproducingpass.ui.JSObject;
import com.ixnotix.supports.utils.DownPicUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Sets up the X5 WebViews that show the H5 pages and registers the JavaScript bridge on them.
 */
public class WebViewSettingUtil {
    /**
     * Name under which the pages reach JSObject (window.android).
     */
    public static final String JS_INTERFACE_NAME = "android";

    /**
     * Turns on what the pages need and registers a JSObject for the activity as "android". The
     * activity must be a BaseWebActivity, the only host JSObject knows. Calling it again on the
     * same view replaces the earlier bridge.
     */
    public static void modifyWebView(Activity activity, WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        // Pages over http may load resources from https and back; mixed content exists from
        // API level 21.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setGeolocationEnabled(true);
        // The geolocation database needs a path, so it is set only when an activity is given.
        if (activity != null) {
            settings.setGeolocationDatabasePath(activity.getFilesDir().getPath());
        }
        // Wide viewport with overview mode lays pages out by their viewport meta tag and fits them
        // to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Media may start playing without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Any other activity gets the settings but no bridge, so its pages have no window.android.
        if (activity instanceof BaseWebActivity) {
            webView.addJavascriptInterface(new JSObject((BaseWebActivity) activity), JS_INTERFACE_NAME);
        }
    }

    /**
     * From now on a long press on an image in the page downloads it through DownPicUtil; the host
     * puts it in the gallery when DownPicFinsih arrives. Other long presses are left to the view.
     */
    public static void longClickWebviewPicSave(final WebView webView) {
        if (webView == null) {
            return;
        }
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test describes the last touched element, which here is the one being
                // long-pressed.
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result == null) {
                    return false;
                }
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String picUrl = result.getExtra();
                    if (TextUtils.isEmpty(picUrl)) {
                        // An image without a URL falls back to the view's default handling.
                        return false;
                    }
                    DownPicUtil.downPic(picUrl);
                    // Returning true consumes the press, so the view shows no long-press handling
                    // of its own.
                    return true;
                }
                // Links, text and other targets keep their default long-press behaviour.
                return false;
            }
        });
    }
}
