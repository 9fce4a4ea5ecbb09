package com.ixnotix.sourceproducingpass.util;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

/**
 * Turns an android.webkit response from the cache interceptor into the X5 type the X5 WebView
 * expects.
 */
public class WebResourceResponseAdapter {

    /**
     * Copies mime type, encoding, data, headers and, when the response has them, the status code
     * and reason phrase. A null response gives null, so the WebView loads the resource itself.
     */
    public static com.tencent.smtt.export.external.interfaces.WebResourceResponse adapter(WebResourceResponse response) {
        if (response == null) {
            return null;
        }
        // The data stream is handed over unread, so the X5 WebView is the one that consumes it.
        com.tencent.smtt.export.external.interfaces.WebResourceResponse x5Response =
                new com.tencent.smtt.export.external.interfaces.WebResourceResponse(
                        response.getMimeType(), response.getEncoding(), response.getData());
        // A response built without a status has code 0 and no reason phrase; the X5 default is
        // kept then.
        if (response.getStatusCode() > 0 && !TextUtils.isEmpty(response.getReasonPhrase())) {
            x5Response.setStatusCodeAndReasonPhrase(response.getStatusCode(), response.getReasonPhrase());
        }
        // Null headers are skipped so the X5 response keeps its own.
        if (response.getResponseHeaders() != null) {
            x5Response.setResponseHeaders(response.getResponseHeaders());
        }
        return x5Response;
    }
}
