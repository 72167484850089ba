package com.sh.library.util;

import com.sh.ylchat.utils.Utils;

public class StringUtil {

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True for a plain decimal number such as "999" or "9.99". */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    /** The items concatenated without a separator. */
    public static String join(String[] array) {
        return Utils.join(array);
    }

    /** The value, or the default when the value is empty. */
    public static String valueOf(String value, String defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }
}
