package com.sh.ylchat.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.sh.ylchat.model.MsgItem;

/**
 * Holds the call invitation that arrived while the app was in the background and checks the
 * permission to draw over other apps.
 */
public class FloatWindowManager {
    private static FloatWindowManager instance;

    public MsgItem msgItem;
    public boolean isReceiveInBack;

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    /** Opens the system page where the user allows drawing over other apps. */
    public void applyPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Drops the pending invitation. */
    public void dismissWindow() {
        msgItem = null;
        isReceiveInBack = false;
    }
}
