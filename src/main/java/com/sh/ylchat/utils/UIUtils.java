package com.sh.ylchat.utils;

import android.content.res.Resources;

public class UIUtils {

    /** dp to pixels with the display density. */
    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dip2px(dp);
    }
}
