/*
 * Formats a millisecond timestamp with a SimpleDateFormat pattern, in the default locale and time
 * zone.
 */
package com.talsalin.android.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    // 日期格式
    public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";

    public static String getTime(long timeInMillis, String format) {
        // SimpleDateFormat is not thread-safe, so a fresh one on each call keeps calls from
        // sharing one.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeInMillis));
    }
}
