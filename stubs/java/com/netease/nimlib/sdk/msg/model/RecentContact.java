// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.RecentContact: one entry of the logged-in
// account's conversation list (the other party, the last message and the unread count).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public interface RecentContact {
    String getContactId();

    String getContent();

    MsgTypeEnum getMsgType();

    long getTime();

    int getUnreadCount();
}
