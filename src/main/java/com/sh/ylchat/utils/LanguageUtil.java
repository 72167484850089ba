package com.sh.ylchat.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {

    /** The locale saved as "Lang" ("en_US"), or null when none is saved. */
    public static Locale getLocale(Context context) {
        String lang = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("Lang", "");
        if (TextUtils.isEmpty(lang)) {
            return null;
        }
        String[] parts = lang.split("_", 2);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "");
    }
}
