package com.ixnotix.supports.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version of this app, read from the PackageManager.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** Returns -1 when the package info cannot be read. */
    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        // -1 and "" serve as the "unknown" values for callers.
        return info == null ? -1 : info.versionCode;
    }

    /** Returns "" when the package info cannot be read. */
    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        try {
            // Flags 0 asks for only the basic package info, which holds the version code and name.
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
