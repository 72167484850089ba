package com.sh.ylchat.utils.countrypicker;

import android.content.Context;

import com.sh.ylchat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * A country: ISO code (locale), display name and the flag drawable "flag_<code>" (the placeholder
 * image when the app has none).
 */
public class Country {
    public String locale;
    public String name;
    public int flag;

    public Country(String locale, String name, int flag) {
        this.locale = locale;
        this.name = name;
        this.flag = flag;
    }

    /** Every ISO country, sorted by name in the current language. The callback is not used. */
    public static ArrayList<Country> getAll(Context context, Object callback) {
        ArrayList<Country> list = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            String name = new Locale("", code).getDisplayCountry();
            int flag = context.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.US), "drawable", context.getPackageName());
            if (flag == 0) {
                flag = R.drawable.ph_image;
            }
            list.add(new Country(code, name, flag));
        }
        Collections.sort(list, (a, b) -> a.name.compareToIgnoreCase(b.name));
        return list;
    }
}
