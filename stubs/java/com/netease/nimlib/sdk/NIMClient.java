// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.NIMClient: hands out the SDK services (all served in process
// by NimCore) and the login state. The stand-in shows no status-bar notifications; the toggle and config are kept.
package com.netease.nimlib.sdk;

public class NIMClient {
    private static boolean notificationEnabled = true;
    private static StatusBarNotificationConfig statusBarConfig;

    public static <T> T getService(Class<T> clazz) {
        return clazz.isInstance(NimCore.INSTANCE) ? clazz.cast(NimCore.INSTANCE) : null;
    }

    public static StatusCode getStatus() {
        return NimCore.INSTANCE.status();
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarConfig = config;
    }
}
