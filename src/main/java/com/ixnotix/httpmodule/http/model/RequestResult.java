package com.ixnotix.httpmodule.http.model;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * One API reply as CommonLoader delivers it: code 0 with data (a JSON string) and cookie, the
 * server's code with errorMsg, or 1047 for a network error. errorMsg stays empty unless set, so a
 * network error toasts an empty text.
 */
public class RequestResult {
    /**
     * 0 means success, 1047 marks a network failure and 401 a session that is not signed in. Any
     * other code is the server's error.
     */
    private static final int CODE_SUCCESS = 0;
    public static final int CODE_NET_ERROR = 1047;
    private static final int CODE_NO_LOGIN = 401;

    private static final Gson GSON = new Gson();

    private int code;
    private String data;
    /**
     * Starts as "" rather than null, so it can be shown without a null check.
     */
    private String errorMsg = "";
    private String cookie;

    public boolean succ() {
        return code == CODE_SUCCESS;
    }

    public boolean isNetError() {
        return code == CODE_NET_ERROR;
    }

    public boolean isNoLogin() {
        return code == CODE_NO_LOGIN;
    }

    /**
     * Parses data into clazz with Gson. Returns null when data is blank or does not parse.
     */
    public <T> T getFormatedBean(Class<T> clazz) {
        // isEmpty covers null and "". The trim check also turns whitespace-only data into null.
        if (TextUtils.isEmpty(data) || data.trim().isEmpty()) {
            return null;
        }
        // A String target gets the raw data as is, with no Gson parse.
        if (clazz == String.class) {
            return clazz.cast(data);
        }
        try {
            return GSON.fromJson(data, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    @Override
    public String toString() {
        return "RequestResult{" +
                "code=" + code +
                ", data='" + data + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", cookie='" + cookie + '\'' +
                '}';
    }
}
