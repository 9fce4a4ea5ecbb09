package com.ixnotix.httpmodule.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnotix.httpmodule.HttpModule;

/**
 * String preferences of the HTTP module, in the SharedPreferences file "ixnotix_sp" shared with
 * com.ixnotix.supports.utils.SPUtils. Needs HttpModule.init first.
 */
public class SPUtils {
    private static final String SP_NAME = "ixnotix_sp";
    /**
     * Holds no state; every call reaches the preferences through sp().
     */
    private static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    /**
     * apply() writes to disk in the background. A read right after this still sees the new value.
     */
    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    // Looked up on each call so that it always follows the current Application.
    private static SharedPreferences sp() {
        // Throws if HttpModule.init has not set a context yet.
        return HttpModule.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
