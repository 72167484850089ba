/*
 * Holds a profile as thirty-one properties in a serializable bean: thirty strings plus a list of
 * GoodsToHostModel, each with its own getter/setter pair. The constructor gives twenty-five fields
 * a default and leaves six null: items, mobile, onlineStatus, countryCode, vipType and vipExpire.
 * Most text defaults are "", but seven fields start at "0", so emptiness checks and numeric
 * parsing behave differently from field to field. Setters store their arguments unchanged, null
 * included.
 */
package com.sh.ylchat.model;

import java.io.Serializable;
import java.util.List;

public class UserInfoModel implements Serializable {
    private String nick;//昵称
    private String gold_number;
    /**
     * Six fields share one declaration, but each still has its own accessor pair and is set to ""
     * in the constructor.
     */
    private String avatarUrl, sex, accountType, sign, userId, age;
    private String price;
    private String sharePic;
    private String shareStatus;
    private String shareCoin;
    private String pendingAvatarUrl;
    private String totalCoin;
    private String level;
    /**
     * isVip, vipExpiredDate and isNeedVipHint start as "", while vipType and vipExpire below start
     * null. Code that reads these fields therefore needs an empty check or a null check, depending
     * on which fields it uses.
     */
    private String isVip,vipExpiredDate,isNeedVipHint;
    private String role;
    /**
     * Starts null, and the setter keeps the caller's list reference rather than copying it, so
     * later changes the caller makes show through here.
     */
    private List<GoodsToHostModel> items;
    private String inviteIncome;
    private String withDrawAmount;
    private String brokerId;
    private String avgScore;
    private String commentCount;
    /**
     * voicePrice defaults to "0" while price above defaults to "", so Integer.parseInt works on a
     * new voicePrice but throws NumberFormatException on a new price.
     */
    private String voicePrice;
    private String mobile;
    private String onlineStatus;
    private String countryCode;
    private String vipType;
    private String vipExpire;

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVipExpire() {
        return vipExpire;
    }

    public void setVipExpire(String vipExpire) {
        this.vipExpire = vipExpire;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Among the defaults, totalCoin, inviteIncome, withDrawAmount, brokerId, avgScore,
     * commentCount and voicePrice are "0", and the other eighteen assigned fields are "". For
     * example, a new instance gives getNick() "", getAvgScore() "0" and getMobile() null.
     */
    public UserInfoModel(){
        nick = "";
        gold_number = "";
        avatarUrl = "";
        sex = "";
        accountType = "";
        sign = "";
        userId = "";
        age = "";
        price = "";
        sharePic = "";
        shareStatus = "";
        shareCoin = "";
        pendingAvatarUrl= "";
        totalCoin= "0";
        level = "";
        isVip = "";
        vipExpiredDate = "";
        isNeedVipHint = "";
        role = "";
        inviteIncome = "0";
        withDrawAmount = "0";
        // brokerId is "0", not "", so isEmpty() on it is false even before any data is set.
        brokerId = "0";
        avgScore = "0";
        commentCount = "0";
        voicePrice = "0";
    }

    public String getVoicePrice() {
        return voicePrice;
    }

    public void setVoicePrice(String voicePrice) {
        this.voicePrice = voicePrice;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getWithDrawAmount() {
        return withDrawAmount;
    }

    public void setWithDrawAmount(String withDrawAmount) {
        this.withDrawAmount = withDrawAmount;
    }

    public String getInviteIncome() {
        return inviteIncome;
    }

    public void setInviteIncome(String inviteIncome) {
        this.inviteIncome = inviteIncome;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getShareCoin() {
        return shareCoin;
    }

    public void setShareCoin(String shareCoin) {
        this.shareCoin = shareCoin;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getGold_number() {
        return gold_number;
    }

    public void setGold_number(String gold_number) {
        this.gold_number = gold_number;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPendingAvatarUrl() {
        return pendingAvatarUrl;
    }

    public void setPendingAvatarUrl(String pendingAvatarUrl) {
        this.pendingAvatarUrl = pendingAvatarUrl;
    }

    public String getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(String totalCoin) {
        this.totalCoin = totalCoin;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getVipExpiredDate() {
        return vipExpiredDate;
    }

    public void setVipExpiredDate(String vipExpiredDate) {
        this.vipExpiredDate = vipExpiredDate;
    }

    public String getIsNeedVipHint() {
        return isNeedVipHint;
    }

    public void setIsNeedVipHint(String isNeedVipHint) {
        this.isNeedVipHint = isNeedVipHint;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Returns the stored reference itself: null on a new instance, and otherwise a list whose
     * edits change this object's state.
     */
    public List<GoodsToHostModel> getItems() {
        return items;
    }

    public void setItems(List<GoodsToHostModel> items) {
        this.items = items;
    }
}
