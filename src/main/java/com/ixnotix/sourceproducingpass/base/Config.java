/*
 * Gathers shared constants: the SPUtils keys that the web base classes' setCookies reads, login
 * type names, verification code type codes, map app package names and image upload sources.
 */
package com.ixnotix.sourceproducingpass.base;

public class Config {
    public static final String COOKIES = "KEY_COOKIE";
    public static final String SESSION = "SESSION";

    public static final String LOGIN_TYPE_WECHAT = "wechat";
    public static final String LOGIN_TYPE_QQ = "qq";
    public static final String LOGIN_TYPE_WEIBO = "weibo";
    /**
     * Kept as strings, the same type as the String verify_code_type fields in the param classes.
     */
    public static final String SEND_CODE_TYPE_REGISTER = "2";
    public static final String SEND_CODE_TYPE_FORGET = "3";
    public static final String SEND_CODE_TYPE_BIND_MOBILE = "4";
    public static final String USER_RULE = "user_agreement";
    public static final String SHOW_HEADER_TITLE = "show_header_title";
    public static final String IS_SHOW_HEADER = "is_show_header";

    /**
     * These package names are static but not final, so they can be reassigned at run time;
     * GOOGLE_PACKAGE and GOOGLE_WEB_PACKAGE hold the same value.
     */
    public static String GAODE_PACKAGE = "com.autonavi.minimap";
    public static String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    public static String TXMAP_PACKAGE = "com.tencent.map";
    public static String GOOGLE_PACKAGE = "com.google.android.apps.maps";
    public static String GOOGLE_WEB_PACKAGE = "com.google.android.apps.maps";

    /**
     * Two image sources: camera is 0, picture is 1.
     */
    public static final int UPLOAD_IMG_TYPE_CAMERA = 0;
    public static final int UPLOAD_IMG_TYPE_PIC = 1;
}
