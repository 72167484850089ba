/*
 * Carries pricing, balance, avatar lists, guard count, greeting text and a static gift list for an
 * anchor view. Most values are strings, and only the two price getters add logic, substituting a
 * fallback when the stored value is empty.
 */
package com.sh.ylchat.model;

import com.sh.library.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeAnchorInfo implements Serializable {
    private String price = "0";
    private String voicePrice = "0";
    private List<String> avatarUrlList = new ArrayList<>();
    private List<String> anchorHeadPortraitList = new ArrayList<>();
    private List<String> userHeadPortraitList = new ArrayList<>();
    private String invite = "0";
    private String goldNumber = "0"; // 账户剩余金币
    /**
     * guardCount and sayHelloMsg have no initializer and read as null until set, unlike the other
     * strings, which start with a value.
     */
    private String guardCount; // 当前总守护人数
    private String withDrawAmount = "10000";
    private String sayHelloMsg; // 打招呼
    /**
     * List fields start as empty ArrayLists so reads can iterate at once; a setter can still
     * replace one with null, and getters return the live list, not a copy.
     */
    private List<GoodsToHostModel> giftStaticList = new ArrayList<>();


    public String getVoicePrice() {
        // StringUtil.isEmpty decides the fallback: after setVoicePrice(""), this returns "3500",
        // while a non-empty value such as "2000" comes back unchanged.
        return StringUtil.isEmpty(voicePrice) ? "3500" : voicePrice;
    }

    public void setVoicePrice(String voicePrice) {
        this.voicePrice = voicePrice;
    }


    public List<String> getAnchorHeadPortraitList() {
        return anchorHeadPortraitList;
    }

    public void setAnchorHeadPortraitList(List<String> anchorHeadPortraitList) {
        this.anchorHeadPortraitList = anchorHeadPortraitList;
    }

    public List<String> getUserHeadPortraitList() {
        return userHeadPortraitList;
    }

    public void setUserHeadPortraitList(List<String> userHeadPortraitList) {
        this.userHeadPortraitList = userHeadPortraitList;
    }

    public String getWithDrawAmount() {
        return withDrawAmount;
    }

    public void setWithDrawAmount(String withDrawAmount) {
        this.withDrawAmount = withDrawAmount;
    }

    public String getPrice() {
        // Same rule as getVoicePrice applied to price; the setters store whatever they receive, so
        // the fallback exists only in the getters.
        return StringUtil.isEmpty(price) ? "3500" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getAvatarUrlList() {
        return avatarUrlList;
    }

    public void setAvatarUrlList(List<String> avatarUrlList) {
        this.avatarUrlList = avatarUrlList;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getGoldNumber() {
        return goldNumber;
    }

    public void setGoldNumber(String goldNumber) {
        this.goldNumber = goldNumber;
    }

    public String getGuardCount() {
        return guardCount;
    }

    public void setGuardCount(String guardCount) {
        this.guardCount = guardCount;
    }

    public List<GoodsToHostModel> getGiftStaticList() {
        return giftStaticList;
    }

    public void setGiftStaticList(List<GoodsToHostModel> giftStaticList) {
        this.giftStaticList = giftStaticList;
    }

    public String getSayHelloMsg() {
        return sayHelloMsg;
    }

    public void setSayHelloMsg(String sayHelloMsg) {
        this.sayHelloMsg = sayHelloMsg;
    }
}
