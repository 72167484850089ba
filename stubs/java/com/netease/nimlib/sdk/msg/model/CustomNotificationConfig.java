// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.CustomNotificationConfig: push and unread flags of
// a custom notification (there is no push channel in the stand-in).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotificationConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
