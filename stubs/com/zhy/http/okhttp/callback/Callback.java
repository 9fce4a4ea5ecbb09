// Stand-in for okhttputils (com.zhy, not served by any registry): response callback, parse off the main thread, deliver on it.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Runs on the OkHttp worker thread for a 2xx response. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Main thread: network failure, non-2xx status or a parse exception. */
    public abstract void onError(Call call, Exception e, int id);

    /** Main thread: the parsed result. */
    public abstract void onResponse(T response, int id);
}
