/*
 * Holds one quick-reply entry: its text, its id and a selection flag. All are set through setters,
 * with no defaults beyond Java's null and false.
 */
package com.sh.ylchat.model;

import java.io.Serializable;

public class PrivateChatFastReplyModel implements Serializable {
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFastReplyId() {
        return fastReplyId;
    }

    public void setFastReplyId(String fastReplyId) {
        this.fastReplyId = fastReplyId;
    }

    private String content;
    private String fastReplyId;
    /**
     * Reads false until setMsgCheck(true) is called.
     */
    private boolean isMsgCheck;

    public boolean isMsgCheck() {
        return isMsgCheck;
    }

    public void setMsgCheck(boolean msgCheck) {
        isMsgCheck = msgCheck;
    }




}
