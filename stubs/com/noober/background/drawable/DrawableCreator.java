// Stand-in for BackgroundLibrary's DrawableCreator (com.noober, not served by any registry): builds a linear-gradient GradientDrawable.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {
    private DrawableCreator() {
    }

    public static class Builder {
        private int angle;
        private int startColor;
        private int endColor;

        /** Degrees, counter-clockwise from left-to-right (0), rounded to a multiple of 45. */
        public Builder setGradientAngle(int angle) {
            this.angle = angle;
            return this;
        }

        public Builder setGradientColor(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
            return this;
        }

        public Drawable build() {
            return new GradientDrawable(orientation(angle), new int[]{startColor, endColor});
        }

        private static GradientDrawable.Orientation orientation(int angle) {
            int a = ((Math.round(angle / 45f) * 45) % 360 + 360) % 360;
            switch (a) {
                case 45: return GradientDrawable.Orientation.BL_TR;
                case 90: return GradientDrawable.Orientation.BOTTOM_TOP;
                case 135: return GradientDrawable.Orientation.BR_TL;
                case 180: return GradientDrawable.Orientation.RIGHT_LEFT;
                case 225: return GradientDrawable.Orientation.TR_BL;
                case 270: return GradientDrawable.Orientation.TOP_BOTTOM;
                case 315: return GradientDrawable.Orientation.TL_BR;
                default: return GradientDrawable.Orientation.LEFT_RIGHT;
            }
        }
    }
}
