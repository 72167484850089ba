/*
 * Groups lists and settings: anchor country codes, anchor and user search results, fast replies,
 * payment method entries and recharge products, plus many String flags, intervals, rates and
 * prices. Lists start empty, and most strings start as "" or a numeric default, so those getters
 * return non-null values on a fresh instance. Four String fields have no initializer, and three of
 * their getters return null until set. Two getters transform their value:
 * getCountdownInsufficientVideoBalance substitutes "30" when empty, and getHeartInterval parses
 * its text to an int.
 */
package com.sh.ylchat.model;

import com.sh.library.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OverModel implements Serializable {

    /**
     * Each list starts as an empty ArrayList, so its getter returns an empty list rather than null
     * unless a setter is given null. Setters store the caller's list itself, so later changes to
     * that list show through.
     */
    private List<String> anchorCountryCodeList = new ArrayList<>();
    private List<SearchUserModel> anchors = new ArrayList<>();
    private List<SearchUserModel> users = new ArrayList<>();
    private List<PrivateChatFastReplyModel> fastReply = new ArrayList<>();
    private List<PysModel> payssionpmidList = new ArrayList<>();
    private List<RechargeNewListModel> productsList = new ArrayList<>();
    /**
     * The rate is kept as text, default "", so callers parse it before multiplying prices.
     */
    private String payssionRateByGooglePay = "";


    private String role = "";

    /**
     * 是否vip 0不是 1是
     */
    private String isVip = "";
    /**
     * The price is stored as text with "" as its default, so it must be parsed before use.
     */
    private String smallVideoPrice = "";

    private String lookFreeVideoCount = "";
    private String lookFreeVideoCountByDay = "";
    private String changeBatchRate = "";//法币和金币无密支付 转换比例
    private String isShowGoldAmount = "";
    private String vipCreatedAt = "";

    /**
     * These numeric settings default to the text "0" rather than "", so Integer.parseInt on an
     * unset value yields 0 instead of throwing. isOpenVipRecharPopUp just below is the exception,
     * starting as "".
     */
    private String freePrice = "0";//随机价格区间 最小
    private String isReceiveFreeTimes = "0";//是否存在免费次数
    private String timeIntervalForFreeTimes = "0";//免费次数间的时间间隔
    private String vipLotteryInterval = "0";//vip抽奖开启时间
    private String vipRechargPopUpInterval = "0";//充值弹窗推送时间
    private String isOpenVipRecharPopUp = "";//充值弹窗有无


    private String freeTimesExpiredAt = "0";//免费通话时间倒计时秒数

    /**
     * Starts as "", unlike the "0" defaults of the settings above.
     */
    private String isOpenVipLottery = "";

    /**
     * Defaults to "30" as text. Unlike the countdown field below, an empty value set later is
     * returned as is, not replaced.
     */
    private String videoRejectionBusyTime = "30";

    /**
     * countryCode and areaCode are separate strings, both starting as "", with no link kept
     * between them.
     */
    private String countryCode = "";

    private String areaCode = "";

    /**
     * 视频挂断弹窗倒计时，为空时默认 30
     */
    private String  countdownInsufficientVideoBalance ="";

    /**
     * The field is declared below these accessors and has no initializer, so it reads false until
     * set.
     */
    public boolean isEnableShowFeeCall() {
        return enableShowFeeCall;
    }

    public void setEnableShowFeeCall(boolean enableShowFeeCall) {
        this.enableShowFeeCall = enableShowFeeCall;
    }

    private boolean  enableShowFeeCall;
    /**
     * Substitutes "30" whenever StringUtil.isEmpty reports the stored text empty, which covers the
     * "" default. A fresh instance returns "30"; after setting "45" it returns "45"; after setting
     * "" again it returns "30". The setter stores the raw value, so the fallback applies only on
     * read.
     */
    public String getCountdownInsufficientVideoBalance() {
        return StringUtil.isEmpty(countdownInsufficientVideoBalance)?"30":countdownInsufficientVideoBalance;
    }

    public void setCountdownInsufficientVideoBalance(String countdownInsufficientVideoBalance) {
        this.countdownInsufficientVideoBalance = countdownInsufficientVideoBalance;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getVideoRejectionBusyTime() {
        return videoRejectionBusyTime;
    }

    public void setVideoRejectionBusyTime(String videoRejectionBusyTime) {
        this.videoRejectionBusyTime = videoRejectionBusyTime;
    }




    /**
     * Returns "0" until set, matching its field default.
     */
    public String getIsReceiveFreeTimes() {
        return isReceiveFreeTimes;
    }

    public String getIsOpenVipLottery() {
        return isOpenVipLottery;
    }

    public void setIsOpenVipLottery(String isOpenVipLottery) {
        this.isOpenVipLottery = isOpenVipLottery;
    }

    public void setIsReceiveFreeTimes(String isReceiveFreeTimes) {
        this.isReceiveFreeTimes = isReceiveFreeTimes;
    }

    public String getTimeIntervalForFreeTimes() {
        return timeIntervalForFreeTimes;
    }

    public void setTimeIntervalForFreeTimes(String timeIntervalForFreeTimes) {
        this.timeIntervalForFreeTimes = timeIntervalForFreeTimes;
    }

    public String getVipLotteryInterval() {
        return vipLotteryInterval;
    }

    public void setVipLotteryInterval(String vipLotteryInterval) {
        this.vipLotteryInterval = vipLotteryInterval;
    }

    public String getVipRechargPopUpInterval() {
        return vipRechargPopUpInterval;
    }

    public void setVipRechargPopUpInterval(String vipRechargPopUpInterval) {
        this.vipRechargPopUpInterval = vipRechargPopUpInterval;
    }

    public String getIsOpenVipRecharPopUp() {
        return isOpenVipRecharPopUp;
    }

    public void setIsOpenVipRecharPopUp(String isOpenVipRecharPopUp) {
        this.isOpenVipRecharPopUp = isOpenVipRecharPopUp;
    }

    public String getFreeTimesExpiredAt() {
        return freeTimesExpiredAt;
    }

    public void setFreeTimesExpiredAt(String freeTimesExpiredAt) {
        this.freeTimesExpiredAt = freeTimesExpiredAt;
    }

    public String getFreePrice() {
        return freePrice;
    }

    public void setFreePrice(String freePrice) {
        this.freePrice = freePrice;
    }

    public String getChangeBatchRate() {
        return changeBatchRate;
    }

    public void setChangeBatchRate(String changeBatchRate) {
        this.changeBatchRate = changeBatchRate;
    }

    public List<String> getAnchorCountryCodeList() {
        return anchorCountryCodeList;
    }

    public void setAnchorCountryCodeList(List<String> anchorCountryCodeList) {
        this.anchorCountryCodeList = anchorCountryCodeList;
    }

    /**
     * 可选择性别的主播
     */
    public List<SearchUserModel> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<SearchUserModel> anchors) {
        this.anchors = anchors;
    }

    /**
     * 可选择性别的用户
     */
    public List<SearchUserModel> getUsers() {
        return users;
    }

    public void setUsers(List<SearchUserModel> users) {
        this.users = users;
    }

    /**
     *聊天快捷回复
     */
    public List<PrivateChatFastReplyModel> getFastReply() {
        return fastReply;
    }

    public void setFastReply(List<PrivateChatFastReplyModel> fastReply) {
        this.fastReply = fastReply;
    }

    /**
     * 无密支付
     */
    public List<PysModel> getPayssionpmidList() {
        return payssionpmidList;
    }

    public void setPayssionpmidList(List<PysModel> payssionpmidList) {
        this.payssionpmidList = payssionpmidList;
    }

    /**
     * 充值列表
     */

    public List<RechargeNewListModel> getProductsList() {
        return productsList;
    }

    public void setProductsList(List<RechargeNewListModel> productsList) {
        this.productsList = productsList;
    }

    /**
     * 谷歌和非谷歌转换的汇率
     */

    public String getPayssionRateByGooglePay() {
        return payssionRateByGooglePay;
    }

    public void setPayssionRateByGooglePay(String payssionRateByGooglePay) {
        this.payssionRateByGooglePay = payssionRateByGooglePay;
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

    public String getSmallVideoPrice() {
        return smallVideoPrice;
    }

    public void setSmallVideoPrice(String smallVideoPrice) {
        this.smallVideoPrice = smallVideoPrice;
    }

    public String getLookFreeVideoCount() {
        return lookFreeVideoCount;
    }

    public void setLookFreeVideoCount(String lookFreeVideoCount) {
        this.lookFreeVideoCount = lookFreeVideoCount;
    }

    public String getLookFreeVideoCountByDay() {
        return lookFreeVideoCountByDay;
    }

    public void setLookFreeVideoCountByDay(String lookFreeVideoCountByDay) {
        this.lookFreeVideoCountByDay = lookFreeVideoCountByDay;
    }

    public String getIsShowGoldAmount() {
        return isShowGoldAmount;
    }

    public void setIsShowGoldAmount(String isShowGoldAmount) {
        this.isShowGoldAmount = isShowGoldAmount;
    }

    public String getVipCreatedAt() {
        return vipCreatedAt;
    }

    public void setVipCreatedAt(String vipCreatedAt) {
        this.vipCreatedAt = vipCreatedAt;
    }

    /**
     * Defaults to the text "1", the only field here whose default is "1".
     */
    private String openFakeVideoOrLiveVideoByAppName = "1";

    public String getOpenFakeVideoOrLiveVideoByAppName() {
        return openFakeVideoOrLiveVideoByAppName;
    }

    public void setOpenFakeVideoOrLiveVideoByAppName(String openFakeVideoOrLiveVideoByAppName) {
        this.openFakeVideoOrLiveVideoByAppName = openFakeVideoOrLiveVideoByAppName;
    }

    /**
     * No initializer, so getOpenScreenAdDelayTime returns null until set, and callers must handle
     * null before parsing.
     */
    private String openScreenAdDelayTime;

    public String getOpenScreenAdDelayTime() {
        return openScreenAdDelayTime;
    }

    public void setOpenScreenAdDelayTime(String openScreenAdDelayTime) {
        this.openScreenAdDelayTime = openScreenAdDelayTime;
    }


    /**
     *  免费骰子暗示持续时间(分钟)
     */
    private String goldCoinOfferDuration;

    /**
     * Also has no initializer, so the getter returns null until setGoldCoinOfferDuration is
     * called.
     */
    public String getGoldCoinOfferDuration() {
        return goldCoinOfferDuration;
    }

    public void setGoldCoinOfferDuration(String goldCoinOfferDuration) {
        this.goldCoinOfferDuration = goldCoinOfferDuration;
    }



    /**
     * No initializer; getHeartEnable returns null until set, with no empty-string fallback.
     */
    private String heartEnable;
    public String getHeartEnable() {
        return heartEnable;
    }

    public void setHeartEnable(String heartEnable) {
        this.heartEnable = heartEnable;
    }




    /**
     * Stored as text but read as an int, the only field here whose getter and setter use different
     * types.
     */
    private String heartInterval;

    /**
     * Turns the stored text into an int. Text that StringUtil.isEmpty treats as empty gives 0, and
     * "15" gives 15. Text that is not a whole number makes Integer.parseInt throw
     * NumberFormatException, which this getter does not catch. The setter stores the text
     * unparsed, so bad input fails only here.
     */
    public int getHeartInterval() {
        return StringUtil.isEmpty(heartInterval)?0:Integer.parseInt(heartInterval);
    }

    public void setHeartInterval(String heartInterval) {
        this.heartInterval = heartInterval;
    }





}
