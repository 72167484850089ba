/*
 * Stores a few integer app settings (status-bar height, screen width and height, and a first-start
 * value) in one private SharedPreferences file. Each setter writes one key synchronously with
 * commit and returns whether the write succeeded. Each getter reads the same key and returns -1
 * when nothing is stored yet, so -1 means "not set". Setters and getters are paired only by the
 * key constants in AppStoreManager.
 */
package com.sh.ylchat.utils.camera;

import android.content.Context;

public class AppDB {

    /**
     * Key names inside the preferences file. A setter and its getter must use the same constant,
     * or the getter falls back to -1.
     */
    public interface AppStoreManager {
        String APP_STATUS_BAR_HEIGHT = "status_bar_height";
        String APP_SCREEN_WIDTH = "screen_height";
        String APP_SCREEN_HEIGHT = "screen_width";
        String APP_FIRST_START = "app_first_start";
    }

    /**
     * Name of the preferences file shared by every method here. Changing it leaves values saved
     * under the old name unreadable.
     */
    public static String PREF_APP_SETTINGS_DATA = "pref_app_settings_data";

    /**
     * commit writes on the calling thread and reports success or failure, unlike apply.
     */
    public static boolean setStatusBarHeight(Context context, int statusHeight) {
        return context.getSharedPreferences(PREF_APP_SETTINGS_DATA,
		        Context.MODE_PRIVATE).edit().putInt(AppStoreManager.APP_STATUS_BAR_HEIGHT, statusHeight)
		        .commit();
    }

    public static int getStatusBarHeight(Context context) {
        return context.getSharedPreferences(PREF_APP_SETTINGS_DATA, Context.MODE_PRIVATE).getInt(
                AppStoreManager.APP_STATUS_BAR_HEIGHT, -1);
    }

    public static boolean setSceenWidth(Context context, int statusHeight) {
        return context.getSharedPreferences(PREF_APP_SETTINGS_DATA,
                Context.MODE_PRIVATE).edit().putInt(AppStoreManager.APP_SCREEN_WIDTH, statusHeight)
                .commit();
    }

    public static int getScreesWidth(Context context) {
        return context.getSharedPreferences(PREF_APP_SETTINGS_DATA, Context.MODE_PRIVATE).getInt(
                AppStoreManager.APP_SCREEN_WIDTH, -1);
    }

    public static boolean setSceenHeight(Context context, int statusHeight) {
        return context.getSharedPreferences(PREF_APP_SETTINGS_DATA,
                Context.MODE_PRIVATE).edit().putInt(AppStoreManager.APP_SCREEN_HEIGHT, statusHeight)
                .commit();
    }

    public static int getScreesHeight(Context context) {
        return context.getSharedPreferences(PREF_APP_SETTINGS_DATA, Context.MODE_PRIVATE).getInt(
                AppStoreManager.APP_SCREEN_HEIGHT, -1);
    }

    /**
     * The first-start marker is an int, not a boolean, so getFirstStart returns -1 until this
     * method has been called once.
     */
    public static boolean setFirstStart(Context context, int statusHeight) {
        return context.getSharedPreferences(PREF_APP_SETTINGS_DATA,
                Context.MODE_PRIVATE).edit().putInt(AppStoreManager.APP_FIRST_START, statusHeight)
                .commit();
    }

    public static int getFirstStart(Context context) {
        return context.getSharedPreferences(PREF_APP_SETTINGS_DATA, Context.MODE_PRIVATE).getInt(
                AppStoreManager.APP_FIRST_START, -1);
    }


}
