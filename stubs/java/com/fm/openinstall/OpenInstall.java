// Stand-in for OpenInstall (com.fm.openinstall): install attribution, a service no machine here reaches.
// A plain stand-in: a wake-up lookup answers "no data".
package com.fm.openinstall;

import android.content.Intent;

import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.model.Error;

public class OpenInstall {
    public static boolean getWakeUp(Intent intent, AppWakeUpListener listener) {
        listener.onWakeUpFinish(null, new Error("no wake-up data"));
        return false;
    }
}
