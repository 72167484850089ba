// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.StatusBarNotificationConfig: the status-bar notification
// settings the app hands to NIMClient. No member of it is called; the stand-in shows no status-bar notifications.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public class StatusBarNotificationConfig implements Serializable {
}
