/*
 * Read-only bean: each field is private and has a getter, and there is no setter or constructor.
 * The shown code therefore never assigns the fields, and each value stays null, or 0 for evaluate,
 * unless it is filled from outside the class.
 */
package com.sh.ylchat.model;

import java.io.Serializable;

/**
 * Anchor list item (body.anchorList etc.).
 */
public class Anchors implements Serializable {
    private String id;
    private String nick;
    private String url;
    private String age;
    private String sex;
    private String signature;
    private String countryCode;
    private String onlineStatus;
    private String jobStatus;
    private String recommend;
    private String imCode;
    private String videoUrl;
    /**
     * evaluate is the only numeric field. Status fields such as onlineStatus, jobStatus and
     * recommend are strings, so they are compared as text.
     */
    private int evaluate;

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getUrl() {
        return url;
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

    public String getCountryCode() {
        return countryCode;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getImCode() {
        return imCode;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getEvaluate() {
        return evaluate;
    }
}
