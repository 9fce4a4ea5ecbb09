// Stand-in for okhttputils (com.zhy, not served by any registry): builds a url-encoded form POST for OkHttp.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder {

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** A null name or value is skipped (OkHttp rejects nulls). */
    public PostFormBuilder addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return this;
    }

    /** Adds every entry; a null value is sent as an empty string, a null key is skipped. */
    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    this.params.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        return this;
    }

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        Request.Builder rb = new Request.Builder().url(url).tag(tag).post(form.build());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            rb.header(e.getKey(), e.getValue());
        }
        return new RequestCall(rb.build());
    }
}
