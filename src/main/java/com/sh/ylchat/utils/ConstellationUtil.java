package com.sh.ylchat.utils;

import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;

public class ConstellationUtil {
    // First day of each sign in the month, January to December
    private static final int[] START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** Star sign of a "yyyy-MM-dd" birth date ("" when it cannot be read). */
    public static String getCapricorn(String date) {
        try {
            String[] parts = date.split("-");
            int month = Integer.parseInt(parts[1].trim());
            int day = Integer.parseInt(parts[2].trim());
            // Signs in the array start with Capricorn: index 0 = Capricorn, 1 = Aquarius, ...
            int index = day < START_DAY[month - 1] ? month - 1 : month % 12;
            return AppRunData.getmContext().getResources().getStringArray(R.array.own_constellations)[index];
        } catch (RuntimeException e) {
            return "";
        }
    }
}
