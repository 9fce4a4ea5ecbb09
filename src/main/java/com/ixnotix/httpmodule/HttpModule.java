/*
 * Keeps the Application passed to init in a static field so that other code can fetch it through
 * getContext, and destory sets it back to null.
 */
package com.ixnotix.httpmodule;

import android.app.Application;

public class HttpModule {
    private static Application applicationContext;

    public HttpModule() {
    }

    public static void init(Application context) {
        applicationContext = context;
    }

    public static void destory() {
        applicationContext = null;
    }

    public static Application getContext() {
        return applicationContext;
    }
}
