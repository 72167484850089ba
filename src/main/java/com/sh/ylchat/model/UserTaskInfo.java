/*
 * Carries a user's share and watch-video task progress and the coin rewards for each, plus whether
 * the follow reward was claimed, as Serializable strings with plain getter and setter pairs.
 * Counts and totals are kept as text, so a caller working out progress, for example 2 shares done
 * out of a sum of 5 leaving 3, must parse both strings first, and every field starts empty, which
 * does not parse as a number.
 */
package com.sh.ylchat.model;

import java.io.Serializable;

public class UserTaskInfo implements Serializable {

    private String userSharedCount = "";//用户已经分享的次数
    private String userWatchedVideoCount = "";//用户已经观看的次数
    private String userShareSum = "";//分享的总数
    private String userWatchVideoSum = "";//观看总数
    private String userShareAwardCoin = "";//分享的奖励金豆
    private String userWatchVideoAwardCoin = "";//观看视频的奖励金豆
    /**
     * Kept as a string rather than a boolean, so it holds whatever the setter is given; nothing
     * here restricts the values.
     */
    private String isReceiveAttentionAward = "";//是否已经领取关注奖励

    public String getIsReceiveAttentionAward() {
        return isReceiveAttentionAward;
    }

    public void setIsReceiveAttentionAward(String isReceiveAttentionAward) {
        this.isReceiveAttentionAward = isReceiveAttentionAward;
    }

    public String getUserSharedCount() {
        return userSharedCount;
    }

    public void setUserSharedCount(String userSharedCount) {
        this.userSharedCount = userSharedCount;
    }

    public String getUserWatchedVideoCount() {
        return userWatchedVideoCount;
    }

    public void setUserWatchedVideoCount(String userWatchedVideoCount) {
        this.userWatchedVideoCount = userWatchedVideoCount;
    }

    public String getUserShareSum() {
        return userShareSum;
    }

    public void setUserShareSum(String userShareSum) {
        this.userShareSum = userShareSum;
    }

    public String getUserWatchVideoSum() {
        return userWatchVideoSum;
    }

    public void setUserWatchVideoSum(String userWatchVideoSum) {
        this.userWatchVideoSum = userWatchVideoSum;
    }

    public String getUserShareAwardCoin() {
        return userShareAwardCoin;
    }

    public void setUserShareAwardCoin(String userShareAwardCoin) {
        this.userShareAwardCoin = userShareAwardCoin;
    }

    public String getUserWatchVideoAwardCoin() {
        return userWatchVideoAwardCoin;
    }

    public void setUserWatchVideoAwardCoin(String userWatchVideoAwardCoin) {
        this.userWatchVideoAwardCoin = userWatchVideoAwardCoin;
    }
}
