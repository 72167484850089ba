/*
 * Read-only bean with five string fields and no setters. createdAt is kept as text and is not
 * parsed into a date, and each field stays null unless it is filled from outside the class.
 */
package com.sh.ylchat.model;


/**
 * Comment of a small video (items).
 */
public class CommentsInfo {
    private String avatarUrl;
    private String content;
    private String createdAt;
    private String nick;
    private String userId;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getNick() {
        return nick;
    }

    public String getUserId() {
        return userId;
    }
}
