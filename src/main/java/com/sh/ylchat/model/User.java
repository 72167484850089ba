/*
 * Mutable profile holder with one private field per value and a getter and setter for each, with
 * no checks or conversions. Nearly every value, including numbers and flags such as age, price and
 * isVip, is kept as text; only inBlacklist and evaluate are ints, and bcUrls is a list. Being
 * Serializable, it can travel in a Bundle, which also requires VideoInfo and the list placed in
 * bcUrls to be serializable.
 */
package com.sh.ylchat.model;

import java.io.Serializable;
import java.util.List;

/**
 * Profile of a user or anchor (/user/api/v1/1068 body).
 */
public class User implements Serializable {
    private String userId;
    private String nickname;
    private String avatarUrl;
    /**
     * age, price, voice_price and gold_number are strings, so readers must parse them and cope
     * with null, empty or non-numeric text.
     */
    private String age;
    private String sex;
    private String birthday;
    private String signature;
    private String countryCode;
    private String identity;
    private String role;
    /**
     * isVip and isNeedVipHint are text rather than booleans, so callers compare their string
     * values; their accessors are getIsVip and setIsVip, not isVip.
     */
    private String isVip;
    private String isNeedVipHint;
    private String liveFlag;
    private String imCode;
    private String onlineStatus;
    private String jobStatus;
    private String price;
    /**
     * voice_price and gold_number keep their underscores in the accessor names (getVoice_price,
     * getGold_number), so property names derived from the accessors match the fields.
     */
    private String voice_price;
    private String gold_number;
    private String friends;
    private String evaluateScore;
    private String backGroundUrl;
    /**
     * The pending values sit beside avatarUrl, nickname and signature as separate fields; setting
     * one leaves the other unchanged.
     */
    private String pendingAvatarUrl;
    private String pendingNike;
    private String pendingSignature;
    private String onOffDoNotDisturb;
    /**
     * inBlacklist and evaluate are ints, so an instance whose setter was never called returns 0
     * rather than null.
     */
    private int inBlacklist;
    private int evaluate;
    /**
     * The setter stores the given list itself and the getter returns that same list, so changes
     * made through either are seen by every holder of it; it may be null.
     */
    private List<VideoInfo> bcUrls;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getIsNeedVipHint() {
        return isNeedVipHint;
    }

    public void setIsNeedVipHint(String isNeedVipHint) {
        this.isNeedVipHint = isNeedVipHint;
    }

    public String getLiveFlag() {
        return liveFlag;
    }

    public void setLiveFlag(String liveFlag) {
        this.liveFlag = liveFlag;
    }

    public String getImCode() {
        return imCode;
    }

    public void setImCode(String imCode) {
        this.imCode = imCode;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVoice_price() {
        return voice_price;
    }

    public void setVoice_price(String voice_price) {
        this.voice_price = voice_price;
    }

    public String getGold_number() {
        return gold_number;
    }

    public void setGold_number(String gold_number) {
        this.gold_number = gold_number;
    }

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public String getEvaluateScore() {
        return evaluateScore;
    }

    public void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public String getBackGroundUrl() {
        return backGroundUrl;
    }

    public void setBackGroundUrl(String backGroundUrl) {
        this.backGroundUrl = backGroundUrl;
    }

    public String getPendingAvatarUrl() {
        return pendingAvatarUrl;
    }

    public void setPendingAvatarUrl(String pendingAvatarUrl) {
        this.pendingAvatarUrl = pendingAvatarUrl;
    }

    public String getPendingNike() {
        return pendingNike;
    }

    public void setPendingNike(String pendingNike) {
        this.pendingNike = pendingNike;
    }

    public String getPendingSignature() {
        return pendingSignature;
    }

    public void setPendingSignature(String pendingSignature) {
        this.pendingSignature = pendingSignature;
    }

    public String getOnOffDoNotDisturb() {
        return onOffDoNotDisturb;
    }

    public void setOnOffDoNotDisturb(String onOffDoNotDisturb) {
        this.onOffDoNotDisturb = onOffDoNotDisturb;
    }

    public int getInBlacklist() {
        return inBlacklist;
    }

    public void setInBlacklist(int inBlacklist) {
        this.inBlacklist = inBlacklist;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public List<VideoInfo> getBcUrls() {
        return bcUrls;
    }

    public void setBcUrls(List<VideoInfo> bcUrls) {
        this.bcUrls = bcUrls;
    }
}
