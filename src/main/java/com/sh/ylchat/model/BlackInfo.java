/*
 * Mutable bean with a getter and a setter for each of its three string fields: the blocked user's
 * id, nickname and photo URL.
 */
package com.sh.ylchat.model;


/**
 * Blacklist entry (items).
 */
public class BlackInfo {
    private String blackUserId;
    private String nick;
    private String photoUrl;

    public String getBlackUserId() {
        return blackUserId;
    }

    public void setBlackUserId(String blackUserId) {
        this.blackUserId = blackUserId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
