/*
 * Holds eleven text amounts and counts in a serializable bean, with a getter/setter pair for each.
 * Every field starts at "0" in the constructor, so on a new instance each getter returns text that
 * parses to zero with Integer.parseInt or Double.parseDouble. Setters store the argument
 * unchanged, so a null or empty value from a caller removes that guarantee.
 */
package com.sh.ylchat.model;

import java.io.Serializable;

public class UserBills implements Serializable{
    private String totalAmount;
    private String videoNumber;
    private String voiceNumber;
    private String videoTime;
    private String voiceTime;
    private String giftNumber;
    private String chatNumber;
    /**
     * callRate is also text defaulting to "0", so Double.parseDouble accepts a fractional value
     * such as "1.5", while Integer.parseInt would throw on it.
     */
    private String callRate;
    private String photoNumber;//查看私照支出的喜币
    private String mediaNumber;//查看私视频支出的喜币
    private String missionGoldNumber;

    public String getMissionGoldNumber() {
        return missionGoldNumber;
    }

    public void setMissionGoldNumber(String missionGoldNumber) {
        this.missionGoldNumber = missionGoldNumber;
    }

    public String getPhotoNumber() {
        return photoNumber;
    }

    public void setPhotoNumber(String photoNumber) {
        this.photoNumber = photoNumber;
    }

    public String getMediaNumber() {
        return mediaNumber;
    }

    public void setMediaNumber(String mediaNumber) {
        this.mediaNumber = mediaNumber;
    }

    /**
     * The "0" defaults mean a field that is never set still reads as zero rather than null. A new
     * field left out of this list would break that rule by starting null.
     */
    public UserBills(){
        totalAmount = "0";
        videoNumber = "0";
        voiceNumber = "0";
        videoTime = "0";
        voiceTime = "0";
        giftNumber = "0";
        chatNumber = "0";
        callRate = "0";
        photoNumber = "0";
        mediaNumber ="0";
        missionGoldNumber = "0";
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getVideoNumber() {
        return videoNumber;
    }

    public void setVideoNumber(String videoNumber) {
        this.videoNumber = videoNumber;
    }

    public String getVoiceNumber() {
        return voiceNumber;
    }

    public void setVoiceNumber(String voiceNumber) {
        this.voiceNumber = voiceNumber;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public String getChatNumber() {
        return chatNumber;
    }

    public void setChatNumber(String chatNumber) {
        this.chatNumber = chatNumber;
    }

    public String getCallRate() {
        return callRate;
    }

    public void setCallRate(String callRate) {
        this.callRate = callRate;
    }
}
