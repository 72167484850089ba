// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.utils): its logger, writing to the Android log.
package com.tencent.mm.opensdk.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
