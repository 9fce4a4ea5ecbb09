/*
 * OkHttpUtils callback that reads each reply body as JSON and logs it. It also copies a Set-Cookie
 * value from the headers into LocalUserCache. parseNetworkResponse does the reading and the cookie
 * capture first. onResponse then sends code 0 to success with "data" as a string and any other
 * code to fail. Transport failures go to error. Subclasses must provide success; by default fail
 * only logs and error does nothing.
 */
package com.ixnotix.httpmodule.http;

import android.util.Log;

import com.ixnotix.httpmodule.http.interactor.LocalUserCache;
import com.zhy.http.okhttp.callback.Callback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import xsf.zeuslibrary.zeusLog.ZeusLog;

public abstract class IxnotixCallBack<T> extends Callback<JSONObject> {

    private String COOKIE;
    private String cookieFromResponse;

    public abstract void success(String data);

    public void fail(JSONObject response) {
        Log.e("res", "fail: " + response.toString());
    }

    public void error(Exception e) {}

    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read once into a string, which is then logged and parsed; a body that is not
        // a JSON object makes the JSONObject constructor throw.
        String string = response.body().string();
        ZeusLog.i(string);
       getPHPSessionID(response);
        return new JSONObject(string);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        error(e);
    }

    @Override
    public void onResponse(JSONObject response, int id) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                Log.e("res", "succ: "+response.toString());
                success( response.get("data").toString());
            } else {
                fail(response);
            }
        } catch (JSONException e) {
            // A reply missing "code" or "data" goes to error().
            e.printStackTrace();
            error(e);
        }
    }

    //从response里拿到cookie
    private String getPHPSessionID(Response response) {
        //获取头部信息
        Headers responseHeaders = response.headers();
        String mHeader = responseHeaders.toString();
        Pattern pattern2 = Pattern.compile("Set-Cookie.*?;");
        Pattern pattern1 = Pattern.compile("set-cookie.*?;");
        Matcher m1 = pattern1.matcher(mHeader);
        Matcher m2 = pattern2.matcher(mHeader);
        // The regexes are case-sensitive, so the lowercase form is tried first and "Set-Cookie"
        // only when that finds nothing; each takes the shortest text up to the first ';'.
        if (m1.find()) {
            cookieFromResponse = m1.group();
        } else if (m2.find()) {
            cookieFromResponse = m2.group();
        }
        if (cookieFromResponse == null) {
            return null;
        }
        // Drops the first 11 characters and the trailing ';', so "Set-Cookie: PHPSESSID=abc;"
        // gives " PHPSESSID=abc", leading space included, which is what setCookie stores.
        COOKIE = cookieFromResponse.substring(11, cookieFromResponse.length() - 1);
        LocalUserCache.getInstance().setCookie(COOKIE);
        Log.e("TAG", "PHPSessionId：：" + COOKIE);
        // Returns the text after the first '=', "abc" in that example; parseNetworkResponse
        // ignores this value.
        return COOKIE.substring(COOKIE.indexOf("=") + 1);
    }
}
