package com.sh.library.util;

import android.app.Activity;

import com.sh.ylchat.common.AppRunData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Finishes the open activities that AppRunData.ACTIVITY_LIST keeps.
 */
public class AppUtil {

    /** Finishes every open activity except the given one. */
    public static void KillActivity(Activity keep) {
        for (WeakReference<Activity> ref : new ArrayList<>(AppRunData.ACTIVITY_LIST)) {
            Activity activity = ref.get();
            if (activity != null && activity != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every open activity (before the app starts over at the splash screen). */
    public static void KillUnusedActivity() {
        KillActivity(null);
    }
}
