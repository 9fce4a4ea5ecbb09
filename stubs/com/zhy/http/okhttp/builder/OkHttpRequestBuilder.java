// Stand-in for okhttputils (com.zhy, not served by any registry): base request builder holding url, tag, headers and params.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<String, String>();
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    /** Tags the OkHttp request; returns the base type, so callers cast back to their builder. */
    public OkHttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public abstract RequestCall build();
}
