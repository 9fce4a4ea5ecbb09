package com.ixnotix.supports.utils;

/**
 * Chinese name of the western constellation (star sign) of a birthday.
 */
public final class ConstellationUtil {
    /** First day of the later sign in each month, January first. */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /** The sign at the start of each month, January first, then 摩羯座 again for late December. */
    private static final String[] NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    private ConstellationUtil() {
    }

    /**
     * date is "yyyy-M-d" (leading zeros allowed), e.g. "1990-3-21" gives 白羊座. Returns "" when
     * date does not parse or the month or day is out of range.
     */
    public static String date2Constellation(String date) {
        if (date == null) {
            return "";
        }
        // The year part is never parsed, so "x-3-21" still gives 白羊座 as long as month and day are
        // numbers.
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return "";
        }
        int month;
        int day;
        try {
            month = Integer.parseInt(parts[1].trim());
            day = Integer.parseInt(parts[2].trim());
        } catch (NumberFormatException e) {
            return "";
        }
        // Only the range is checked, not the month's length, so "2-31" still maps to a sign.
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return "";
        }
        // For "1990-3-21", START_DAYS[2] is 21 and day 21 is not below it, so NAMES[3] 白羊座. Day 20
        // gives NAMES[2] 双鱼座. December day 22 or later reaches NAMES[12], the second 摩羯座.
        return day < START_DAYS[month - 1] ? NAMES[month - 1] : NAMES[month];
    }
}
