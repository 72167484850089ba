package com.sh.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    private static final String[] UTC_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    /** Time stamp for file names, e.g. "20240131_235959". */
    public static String formatDate(long millis) {
        return formatDate(new Date(millis), "yyyyMMdd_HHmmss");
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Reads a date-time text given in UTC ("yyyy-MM-dd HH:mm:ss" or ISO form) as a point in time. */
    public static Date utcToLocal(String utcTime) {
        for (String pattern : UTC_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(utcTime);
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        return new Date();
    }
}
