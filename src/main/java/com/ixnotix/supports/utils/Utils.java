package com.ixnotix.supports.utils;

import android.app.Application;

/**
 * Holds the Application for the utils of this package. App.onCreate calls init(this).
 */
public final class Utils {
    /**
     * Every util here that reaches the Application fails with getApp's exception until init has
     * run.
     */
    private static Application app;

    private Utils() {
    }

    public static void init(Application application) {
        // A later call replaces the held Application. init(null) makes getApp throw again.
        app = application;
    }

    public static Application getApp() {
        if (app == null) {
            throw new IllegalStateException("Utils.init(Application) has not been called");
        }
        return app;
    }
}
