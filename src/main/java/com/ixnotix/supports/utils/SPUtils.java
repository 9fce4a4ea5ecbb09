package com.ixnotix.supports.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences in the SharedPreferences file "ixnotix_sp", the same file the HTTP module's
 * SPUtils uses.
 */
public final class SPUtils {
    private static final String SP_NAME = "ixnotix_sp";
    private static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    /** Returns "" when the key is absent. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        // defaultValue is returned only when the key is absent. A stored "" is returned as "".
        return sp().getString(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but getString in the same process sees the value
        // at once. A null value removes the key.
        sp().edit().putString(key, value).apply();
    }

    public void clear() {
        // This removes every key in "ixnotix_sp", including the ones the HTTP module keeps there,
        // such as KEY_COOKIE.
        sp().edit().clear().apply();
    }

    // Looked up on each call so that it always follows the current Application.
    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
