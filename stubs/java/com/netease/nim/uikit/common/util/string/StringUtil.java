// Stand-in for NIM UIKit's com.netease.nim.uikit.common.util.string.StringUtil (string helpers).
package com.netease.nim.uikit.common.util.string;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
