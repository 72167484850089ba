/*
 * Read-only bean that pairs a score and a VIP flag with a nested UserBean profile. None of its
 * fields has a setter.
 */
package com.sh.ylchat.model;

import java.io.Serializable;

/**
 * Guardian of an anchor (apiId 8913 items); score is in cents.
 */
public class GuardInfo implements Serializable {
    /**
     * isVip is an int here, unlike the string flags used by the other beans.
     */
    private int isVip;
    /**
     * score is text. For example, to show 1250 cents as 12.50, a caller parses the string and
     * divides by 100.
     */
    private String score;
    private UserBean user;

    public int getIsVip() {
        return isVip;
    }

    public String getScore() {
        return score;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean implements Serializable {
        private String userId;
        private String nick;
        private String avatarUrl;
        private int onlineStatus;

        public String getUserId() {
            return userId;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }
    }

}
