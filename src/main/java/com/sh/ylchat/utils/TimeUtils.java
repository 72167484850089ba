package com.sh.ylchat.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final long FIVE_MINUTES = 5 * 60 * 1000L;

    /** Age in whole years of someone born on the given date ("" when the date cannot be read). */
    public static String getAge(String date, String pattern) {
        Date birth;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            birth = format.parse(date);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == born.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return String.valueOf(Math.max(age, 0));
    }

    public static String getDateTimeString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss" of the time. */
    public static String getDateToString(long millis) {
        return getDateTimeString(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** Message time: "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    public static String getLocationTime(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return getDateTimeString(millis, "yyyy-MM-dd HH:mm");
        }
        if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            return getDateTimeString(millis, "MM-dd HH:mm");
        }
        return getDateTimeString(millis, "HH:mm");
    }

    public static String getTime(long millis) {
        return Utils.getTime(millis);
    }

    /** A server date text ("yyyy-MM-dd HH:mm:ss", ISO or already in the pattern) written in the pattern. */
    public static String getStrToDate(String date, String pattern) {
        if (date == null) {
            return "";
        }
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", pattern}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat(p, Locale.US).parse(date));
            } catch (ParseException ignored) {
            }
        }
        return date;
    }

    /** True when the two messages are more than five minutes apart. */
    public static boolean is5Diff(long previousSendTime, long sendTime) {
        return Math.abs(sendTime - previousSendTime) > FIVE_MINUTES;
    }
}
