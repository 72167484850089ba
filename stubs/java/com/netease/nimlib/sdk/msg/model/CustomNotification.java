// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.CustomNotification: a notification that is not
// kept in the message history. The sender sets the receiving account as session id; the receiver sees the sender's
// account as session id and from-account. setFromAccount and setTime are filled in by the stand-in server.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public class CustomNotification implements Serializable {
    private String sessionId;
    private SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    private String fromAccount;
    private long time;
    private String content;
    private String apnsText;
    private boolean sendToOnlineUserOnly = true;
    private CustomNotificationConfig config;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setApnsText(String apnsText) {
        this.apnsText = apnsText;
    }

    public boolean isSendToOnlineUserOnly() {
        return sendToOnlineUserOnly;
    }

    public void setSendToOnlineUserOnly(boolean sendToOnlineUserOnly) {
        this.sendToOnlineUserOnly = sendToOnlineUserOnly;
    }

    public void setConfig(CustomNotificationConfig config) {
        this.config = config;
    }

    /** The copy the receiving account gets: its session is the sender. */
    public CustomNotification copyForReceiver() {
        CustomNotification n = new CustomNotification();
        n.sessionId = fromAccount;
        n.sessionType = sessionType;
        n.fromAccount = fromAccount;
        n.time = time;
        n.content = content;
        n.apnsText = apnsText;
        n.sendToOnlineUserOnly = sendToOnlineUserOnly;
        n.config = config;
        return n;
    }
}
