/*
 * Sends a BaseParam as a POST built by HttpUtil and reports every outcome to an optional listener
 * as a RequestResult. parseNetworkResponse runs first: it reads the body and puts the cookie text
 * into the anonymous callback's field. onResponse then parses the JSON and routes code 0 to
 * success, other codes to fail, and parse errors to error. Transport errors also go to error. Each
 * of the three checks the activity before calling the listener.
 */
package com.ixnotix.httpmodule.http.interactor;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ixnotix.httpmodule.http.BaseParam;
import com.ixnotix.httpmodule.http.HttpUtil;
import com.ixnotix.httpmodule.http.model.RequestResult;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import xsf.zeuslibrary.zeusLog.ZeusLog;

public class CommonLoader {

    /**
     * Both activity and listener may be null: with no activity the result is always delivered, and
     * with no listener every outcome is dropped.
     */
    public static RequestCall get(@NonNull final BaseParam baseParam, @Nullable final Activity activity, @Nullable final OnResponseListener onResponseListener) {
        PostFormBuilder builder = HttpUtil.create(baseParam);
        SoftReference<Activity> softReference = null;
        if (activity != null) {
            builder = (PostFormBuilder) builder.tag(activity);
            // The callback reaches the activity only through this soft reference; once it is
            // cleared or the activity is finishing, the result is logged and dropped.
            softReference = new SoftReference<>(activity);
        }
        // Copied into a final local so that the anonymous callback can capture it.
        final SoftReference<Activity> actSoft = softReference;
        ZeusLog.a(baseParam.toString());
        final RequestCall requestCall = builder.build();
        requestCall.execute(new StringCallback() {
            // Filled by parseNetworkResponse before onResponse runs and passed on only in
            // successful results; it is "" when no cookie header matched.
            private String cookie;

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e(baseParam.toString(), response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Same contract as IxnotixCallBack: code 0 carries the payload in "data",
                    // turned into a string, so {"code":0,"data":{"id":1}} passes {"id":1} to
                    // success.
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        success(jsonObject.get("data").toString());
                    } else {
                        fail(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    error(e);
                } catch (Exception e) {
                    // The listener threw on the result it was given: no second result follows.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                error(e);
            }

            @Override
            public String parseNetworkResponse(Response response, int id) throws IOException {
                String string = response.body().string();
                cookie = getPHPSessionID(response);

                return string;
            }

            void success(String response) {
                // A null actSoft means no activity was given and the check passes; a non-null one
                // whose activity is gone or finishing stops delivery.
                if (actSoft != null && (actSoft.get() == null || actSoft.get().isFinishing())) {
                    Log.e(baseParam.getApiName(), " activity 已經被銷毀了");
                } else if (onResponseListener != null) {
                    RequestResult requestResult = new RequestResult();
                    requestResult.setCode(0);
                    requestResult.setCookie(cookie);
                    if (response != null) {
                        requestResult.setData(response);
                    }
                    onResponseListener.onResponse(requestResult);
                }
            }

            void fail(JSONObject response) {
                if (actSoft != null && (actSoft.get() == null || actSoft.get().isFinishing())) {
                    Log.e(baseParam.getApiName(), " activity 已經被銷毀了");
                } else if (onResponseListener != null) {
                    RequestResult requestResult = new RequestResult();
                    // A missing "error_msg" gives an empty message.
                    try {
                        // Any exception thrown by the listener is caught and printed here, so it
                        // never reaches onResponse's catch and error is not called as well.
                        int code = response.getInt("code");
                        String msg = response.optString("error_msg");
                        requestResult.setCode(code);
                        requestResult.setErrorMsg(msg);
                        onResponseListener.onResponse(requestResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            void error(Exception e) {
                if (actSoft != null && (actSoft.get() == null || actSoft.get().isFinishing())) {
                    Log.e(baseParam.getApiName(), " activity 已經被銷毀了");
                } else if (onResponseListener != null) {
                    RequestResult requestResult = new RequestResult();
                    // No status or message is kept: transport failures and malformed JSON both end
                    // up as the same CODE_NET_ERROR result.
                    requestResult.setCode(RequestResult.CODE_NET_ERROR);
                    onResponseListener.onResponse(requestResult);
                }
            }

        });
        // The request has been handed to execute with its callback, so the result may still be
        // pending when this returns.
        return requestCall;
    }

    /**
     * Returns "" when no cookie header matches. Otherwise it returns the text after "Set-Cookie:"
     * up to the first ';'. For example, "Set-Cookie: PHPSESSID=abc;" gives " PHPSESSID=abc".
     * Unlike IxnotixCallBack, nothing is saved to LocalUserCache.
     */
    private static String getPHPSessionID(Response response) {
        //获取头部信息
        Headers responseHeaders = response.headers();
        String mHeader = responseHeaders.toString();
        Pattern pattern2 = Pattern.compile("Set-Cookie.*?;");
        Pattern pattern1 = Pattern.compile("set-cookie.*?;");
        Matcher m1 = pattern1.matcher(mHeader);
        Matcher m2 = pattern2.matcher(mHeader);
        String cookieFromResponse = "";
        if (m1.find()) {
            cookieFromResponse = m1.group();
        } else if (m2.find()) {
            cookieFromResponse = m2.group();
        }
        if (cookieFromResponse.isEmpty()) {
            return cookieFromResponse;
        }

        return cookieFromResponse.substring(11, cookieFromResponse.length() - 1);
    }

    /**
     * One callback for every outcome: the code in RequestResult tells success (0), a server
     * failure code, and CODE_NET_ERROR apart.
     */
    public interface OnResponseListener {
        void onResponse(RequestResult result);
    }
}
