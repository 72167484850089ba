/*
 * Passes the check on to the library's StringUtil.isEmpty.
 */
package com.sh.ylchat.utils;

import com.sh.library.util.StringUtil;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return StringUtil.isEmpty(str);
    }
}
