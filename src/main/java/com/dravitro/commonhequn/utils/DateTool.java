package com.dravitro.commonhequn.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and comparison.
 */
public class DateTool {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    public static String dateToStr(Date date, String pattern) {
        // Locale.CHINA keeps the output the same whatever the device locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Now, as "yyyy-MM-dd HH:mm". */
    public static String getdate() {
        return dateToStr(new Date(), PATTERN);
    }

    /**
     * True when date a is after date b. Both are "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" (midnight);
     * text that is neither counts as not after.
     */
    public static boolean compare_date(String a, String b) {
        Date da = parse(a);
        Date db = parse(b);
        return da != null && db != null && da.after(db);
    }

    private static Date parse(String str) {
        if (str == null) {
            return null;
        }
        // The full pattern must come first: parse accepts a leading match, so "yyyy-MM-dd" would
        // also take a date with a time and drop the time.
        String[] patterns = {PATTERN, "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(str.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
