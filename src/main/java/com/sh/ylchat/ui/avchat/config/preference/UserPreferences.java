/*
 * Keeps the IM notification switch and status bar notification config in a private preferences
 * file reached through the app-wide context; the config is stored as Gson JSON and read back into
 * a StatusBarNotificationConfig.
 */
package com.sh.ylchat.ui.avchat.config.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.sh.ylchat.common.AppRunData;

/**
 * IM notification settings kept in their own preferences file.
 */
public class UserPreferences {
    private final static String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private final static String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    public static boolean getNotificationToggle() {
        // A toggle that was never saved counts as on.
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /**
     * Null until a config was saved.
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        // Both a missing key and an empty string give null here.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Text that Gson cannot parse also gives null instead of an exception.
            return new Gson().fromJson(json, StatusBarNotificationConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, new Gson().toJson(config)).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return AppRunData.getmContext().getSharedPreferences("ylchat_im_preferences", Context.MODE_PRIVATE);
    }
}
