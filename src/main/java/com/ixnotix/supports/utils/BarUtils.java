package com.ixnotix.supports.utils;

import android.content.res.Resources;

/**
 * Status bar size.
 */
public final class BarUtils {

    private BarUtils() {
    }

    /** Height in px from the android "status_bar_height" dimen; 0 when there is none. */
    public static int getStatusBarHeight() {
        // System resources give the platform dimen without needing an app context.
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is absent, hence the check.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
