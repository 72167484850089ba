/*
 * Keeps a set of counters and status strings, plus a list of strings, as a serializable bean with
 * one getter/setter pair per field and no logic beyond storing values. The constructor fills
 * thirteen of the fourteen fields and leaves missionCompletedList null. Defaults are split between
 * "0" and "", which matters to callers that parse the values as numbers.
 */
package com.sh.ylchat.model;

import java.io.Serializable;
import java.util.List;

public class TaskInfo implements Serializable{
    private String updateAward;
    private String isVerified;
    private String giftAward;
    private String totalLength;
    private String unreceivedAwards;
    private String totalGift;
    private String videoAward;
    private String todayLength;
    private String todayGift;
    private String refreshTime;
    private String totalFreeTimes;
    private String todayFreeTimes;
    private String freeTimesAward;
    /**
     * Starts null, and the setter stores whatever list it is given, so callers must null-check
     * before iterating. This class never creates an empty list.
     */
    private List<String> missionCompletedList;

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * object's state.
     */
    public List<String> getMissionCompletedList() {
        return missionCompletedList;
    }

    public void setMissionCompletedList(List<String> missionCompletedList) {
        this.missionCompletedList = missionCompletedList;
    }

    /**
     * Eight fields default to "0" (updateAward, giftAward, totalLength, unreceivedAwards,
     * totalGift, videoAward, todayLength, todayGift) and five to "" (isVerified, refreshTime,
     * totalFreeTimes, todayFreeTimes, freeTimesAward). Integer.parseInt("0") returns 0 but
     * Integer.parseInt("") throws NumberFormatException, so on a new instance the free-times
     * fields need an emptiness check before parsing.
     */
    public TaskInfo(){
        updateAward = "0";
        isVerified = "";
        giftAward = "0";
        totalLength = "0";
        unreceivedAwards = "0";
        totalGift = "0";
        videoAward = "0";
        todayLength = "0";
        todayGift = "0";
        refreshTime = "";
        totalFreeTimes = "";
        todayFreeTimes = "";
        freeTimesAward = "";
    }

    public String getTotalFreeTimes() {
        return totalFreeTimes;
    }

    public void setTotalFreeTimes(String totalFreeTimes) {
        this.totalFreeTimes = totalFreeTimes;
    }

    public String getTodayFreeTimes() {
        return todayFreeTimes;
    }

    public void setTodayFreeTimes(String todayFreeTimes) {
        this.todayFreeTimes = todayFreeTimes;
    }

    public String getFreeTimesAward() {
        return freeTimesAward;
    }

    public void setFreeTimesAward(String freeTimesAward) {
        this.freeTimesAward = freeTimesAward;
    }

    public String getUpdateAward() {
        return updateAward;
    }

    public void setUpdateAward(String updateAward) {
        this.updateAward = updateAward;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getGiftAward() {
        return giftAward;
    }

    public void setGiftAward(String giftAward) {
        this.giftAward = giftAward;
    }

    public String getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(String totalLength) {
        this.totalLength = totalLength;
    }

    public String getUnreceivedAwards() {
        return unreceivedAwards;
    }

    public void setUnreceivedAwards(String unreceivedAwards) {
        this.unreceivedAwards = unreceivedAwards;
    }

    public String getTotalGift() {
        return totalGift;
    }

    public void setTotalGift(String totalGift) {
        this.totalGift = totalGift;
    }

    public String getVideoAward() {
        return videoAward;
    }

    public void setVideoAward(String videoAward) {
        this.videoAward = videoAward;
    }

    public String getTodayLength() {
        return todayLength;
    }

    public void setTodayLength(String todayLength) {
        this.todayLength = todayLength;
    }

    public String getTodayGift() {
        return todayGift;
    }

    public void setTodayGift(String todayGift) {
        this.todayGift = todayGift;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }
}
