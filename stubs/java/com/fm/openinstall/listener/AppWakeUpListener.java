// Stand-in for OpenInstall (com.fm.openinstall.listener): answer to a wake-up lookup.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

public interface AppWakeUpListener {
    void onWakeUpFinish(AppData appData, Error error);
}
