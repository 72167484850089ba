package com.sh.ylchat.ui.avchat.widgets;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.sh.ylchat.activity.MainActivity;
import com.sh.ylchat.common.AppRunData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide values of the IM/call part: the logged-in IM account, the default status bar
 * notification config and the notifications shown by the call screen.
 */
public class DemoCache {
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;
    private static final Map<Integer, Notification> notifications = new HashMap<>();

    public static Context getContext() {
        return AppRunData.getmContext();
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
        }
        return notificationConfig;
    }

    /**
     * Notification id to the notification now shown.
     */
    public static Map<Integer, Notification> getNotifications() {
        return notifications;
    }

    /**
     * The main task is still launching while no MainActivity is alive in the activity list.
     */
    public static boolean isMainTaskLaunching() {
        for (WeakReference<Activity> ref : AppRunData.ACTIVITY_LIST) {
            Activity activity = ref.get();
            if (activity instanceof MainActivity && !activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }
}
