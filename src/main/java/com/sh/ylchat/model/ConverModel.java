/*
 * Mutable bean with a getter and a setter for every field and no constructor logic. A row is
 * therefore assembled one property at a time, and any field left unset keeps its default: null for
 * strings, and 0 for sendTime and unreadMessageCount.
 */
package com.sh.ylchat.model;


/**
 * One conversation of the message list, built from a recent contact.
 */
public class ConverModel {
    /**
     * targetId and targetUserId are separate fields. Nothing here keeps them in step, so each must
     * be set on its own.
     */
    private String targetId;
    private String targetUserId;
    private String msgTag;
    private String content;
    /**
     * messageType is a string, so message kinds are matched as text.
     */
    private String messageType;
    private long sendTime;
    private int unreadMessageCount;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getMsgTag() {
        return msgTag;
    }

    public void setMsgTag(String msgTag) {
        this.msgTag = msgTag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
