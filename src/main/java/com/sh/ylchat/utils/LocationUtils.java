/*
 * Reads a country code either from the SIM or from the configured locale, and formats the default
 * time zone's current offset from GMT as text. That text is wrapped so it reads in the right order
 * within the locale's text direction. Both country lookups log their result and return an empty
 * string when nothing is available.
 */
package com.sh.ylchat.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LocationUtils {


    /**
     * Returns "" when there is no TelephonyManager; otherwise the SIM's ISO code is upper-cased,
     * so "us" becomes "US".
     */
    public static String getCountryCodeBySim(Context context) {
        String iso = "";
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (phone != null) {
            iso = phone.getSimCountryIso().toUpperCase();
        }
        Log.e("country", "CountryID--->>>" + iso);
        return iso;

    }

    /**
     * Uses the country of the configuration's locale, which is "" when that locale has no country
     * part.
     */
    public static String getCountryCodeByLanguage(Context context) {
        String iso = "";
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale!=null){
            iso = locale.getCountry();
        }
        Log.e("country", "CountryID--->>>" + iso);
        return iso;


    }

    // 获取系统时区
    public static String getTimeZone() {
        final Calendar c = Calendar.getInstance();
        final Calendar current = Calendar.getInstance();
        c.setTimeZone(current.getTimeZone());
        c.set(current.get(Calendar.YEAR), 11, 31, 13, 0, 0);
        // The returned text comes only from the default time zone's offset at the moment of the
        // call.
        final String tzname = getTimeZoneText(current.getTimeZone(), true);

        return tzname;
    }

    private static  String getTimeZoneText(TimeZone tz, boolean isTime) {
        final Date now = new Date();
        // 获得一个 SimpleDateFormat 的实例
        final SimpleDateFormat sdf = new SimpleDateFormat("ZZZZ");
        sdf.setTimeZone(tz);
        // The offset is computed for the current instant, so any daylight-saving shift in effect
        // now is included.
        final String gmtTxt = sdf.format(now);
        int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        boolean isRtlLocale = direction == View.LAYOUT_DIRECTION_RTL;
        // Wrapping with the locale's direction keeps the sign and digits of the offset in order
        // when shown inside right-to-left text.
        return BidiFormatter.getInstance().unicodeWrap(gmtTxt,
                isRtlLocale ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
    }

}
