package com.sh.library.util;

import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.utils.Utils;

public class NetworkUtil {

    /** Whether any network is connected, checked with the application context. */
    public static boolean isNetworkConnected() {
        return AppRunData.getmContext() != null && Utils.isConnect(AppRunData.getmContext());
    }
}
