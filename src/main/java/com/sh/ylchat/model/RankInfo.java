/*
 * Read-only ranking entry: it has getters but no setters or constructor, so its fields are filled
 * only by reflection, such as a JSON library, and otherwise stay null.
 */
package com.sh.ylchat.model;


/**
 * Ranking entry (items).
 */
public class RankInfo {
    private String userId;
    private String nick;
    private String avatarUrl;
    private String countryCode;
    private String onlineStatus;
    private String rank;

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getRank() {
        return rank;
    }
}
