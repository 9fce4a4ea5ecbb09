/*
 * Converts a length in points to pixels using the display metrics of the given context's
 * resources, where one point is 1/72 inch.
 */
package com.ixnotix.supports.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts design points (pt) to pixels.
 */
public final class RudenessScreenHelper {

    private RudenessScreenHelper() {
    }

    public static float pt2px(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, value,
                context.getResources().getDisplayMetrics());
    }
}
