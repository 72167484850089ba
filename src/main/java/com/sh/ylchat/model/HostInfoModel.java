/*
 * Bean of an anchor's profile and prices with getters only. The exception is attentionStatus,
 * which also has a setter and so is the one value a screen can change in place after loading.
 */
package com.sh.ylchat.model;

import java.io.Serializable;
import java.util.List;

/**
 * Anchor profile shown on the call screen (body).
 */
public class HostInfoModel implements Serializable {
    private String userId;
    private String nick;
    private String avatarUrl;
    private String age;
    private String sex;
    private String signature;
    private String cityName;
    private String imCode;
    /**
     * price and voice_price are strings, so any arithmetic on them needs parsing first, and a
     * field that was never set is null.
     */
    private String price;
    private String voice_price;
    private String attentionStatus;
    private List<VideoInfo> bcUrls;

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getCityName() {
        return cityName;
    }

    public String getImCode() {
        return imCode;
    }

    public String getPrice() {
        return price;
    }

    public String getVoice_price() {
        return voice_price;
    }

    public String getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(String attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    /**
     * Returns the stored list itself, not a copy. It is null when the field was never filled.
     */
    public List<VideoInfo> getBcUrls() {
        return bcUrls;
    }
}
