// Stand-in for NIM UIKit's com.netease.nim.uikit.support.permission.BaseMPermission (runtime permission helpers).
package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class BaseMPermission {
    /** The permissions of the list not yet granted to the app (none before Android 6, where all are granted). */
    public static String[] getDeniedPermissions1(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String p : permissions) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
            }
        }
        return denied.toArray(new String[0]);
    }
}
