/*
 * Holds one entry set entirely through the constructor, with no setters. Sex and age are stored
 * but have no getters, so only nick, avatarUrl, userId and content can be read back.
 */
package com.sh.ylchat.model;


/**
 * A user who asked the anchor for a chat, shown in the anchor home list.
 */
public class AnchorUserInfo {
    private String nick;
    private String avatarUrl;
    private String userId;
    private String content;
    private String sex;
    private String age;

    public String getNick() {
        return nick;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Stores each argument exactly as given, with no null checks.
     */
    public AnchorUserInfo(String nick, String avatarUrl, String userId, String content, String sex, String age) {
        this.nick = nick;
        this.avatarUrl = avatarUrl;
        this.userId = userId;
        this.content = content;
        this.sex = sex;
        this.age = age;
    }

}
