package com.ixnotix.sourceproducingpass.util;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;

/**
 * Presents an X5 request as an android.webkit one, so the cache interceptor can read it.
 */
public class WebResourceRequestAdapter {

    /**
     * Every call is passed through to the X5 request; a null request gives null.
     */
    public static WebResourceRequest adapter(final com.tencent.smtt.export.external.interfaces.WebResourceRequest x5Request) {
        if (x5Request == null) {
            return null;
        }
        // Nothing is copied up front; each getter reads the X5 request when it is called.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return x5Request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return x5Request.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return x5Request.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return x5Request.hasGesture();
            }

            @Override
            public String getMethod() {
                return x5Request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return x5Request.getRequestHeaders();
            }
        };
    }
}
