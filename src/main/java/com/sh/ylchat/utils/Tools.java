package com.sh.ylchat.utils;

import android.os.Handler;

/**
 * Keeps the main screen's handler so that other parts can post to it.
 */
public class Tools {
    public static Handler mMainHandler;

    public static void setHandler(Handler handler) {
        mMainHandler = handler;
    }
}
