/*
 * Read-only bean with seven string fields and no setters. Every field stays null unless it is
 * filled from outside the class.
 */
package com.sh.ylchat.model;


/**
 * Friend/fan entry (myFandomIds).
 */
public class FansInfo {
    private String age;
    private String avatarUrl;
    private String nick;
    /**
     * relationshipType is a string, so relationship kinds are compared as text.
     */
    private String relationshipType;
    private String sex;
    private String signature;
    private String toUserId;

    public String getAge() {
        return age;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNick() {
        return nick;
    }

    public String getRelationshipType() {
        return relationshipType;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getToUserId() {
        return toUserId;
    }
}
