// Stand-in for NIM UIKit's com.netease.nim.uikit.common.util.sys.TimeUtil (time formatting helpers).
package com.netease.nim.uikit.common.util.sys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /** A duration in milliseconds as mm:ss, or h:mm:ss from one hour on. */
    public static String formattime(long millis) {
        long s = Math.max(0, millis) / 1000;
        long h = s / 3600, m = s % 3600 / 60, sec = s % 60;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, sec) : String.format(Locale.ROOT, "%02d:%02d", m, sec);
    }

    public static String getNowDateTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /** HH:mm for today, MM-dd HH:mm within this year, yyyy-MM-dd before it. */
    public static String getShortTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String format;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) format = "yyyy-MM-dd";
        else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) format = "MM-dd HH:mm";
        else format = "HH:mm";
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /** The same for a time given as text: milliseconds, or yyyy-MM-dd HH:mm:ss; other text is returned unchanged. */
    public static String getShortTime(String time) {
        if (time == null || time.isEmpty()) return "";
        try {
            return getShortTime(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            try {
                return getShortTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time.trim()).getTime());
            } catch (ParseException e2) {
                return time;
            }
        }
    }
}
