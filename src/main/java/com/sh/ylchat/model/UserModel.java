/*
 * Holds one user's account, login, profile and recharge settings as a plain bean, where each
 * getter and setter pair stores or returns its value unchanged, with no checks or parsing. Status
 * and flag values such as isVip or onOffDoNotDisturb stay strings, so any meaning is read
 * elsewhere. Two nested value classes, Authentication and MediaAmount, hold a second profile and
 * id-price pairs, and toString flattens the whole object graph into one line of text.
 */
package com.sh.ylchat.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Most String fields start as the empty string, so their getters return "" rather than null before
 * any setter runs; phoneNumber, createdAt and isVip have no initializer and read as null until
 * set, and userNotExist starts false.
 */
public class UserModel {
    private String token = "";
    private String userId = "";
    private String face_token = "";
    private String accountType = "";//账号类型【0-》微信登陆，1-》qq登陆，2-》本地用户,3手机号码登陆】
    /**
     * The two codes number the same login methods differently: a WeChat account carries
     * accountType "0" but loginType "1", while a phone-number login is "3" in both, so the two
     * fields cannot be compared value for value.
     */
    private String loginType = "";//登陆方式【1-》微信登陆，2-》qq登陆，3-》手机号码登陆】
    private String accountStatus = "";//"未登录状态"或"已登录状态"
    private String nick = "";
    private String avatarUrl = "";
    private String phoneNumber;//手机号码(如果是微信或qq登陆,此字段为空)
    private boolean userNotExist;
    private String password = "";
    private String isShowAtHome = "";//是否出现在首页
    private String sex = "";
    private String xyToken = "";
    private String areaCode = "";
    private String countryCode = "";
    private String onOffDoNotDisturb = "";
    private String createdAt;
    private String isVip;
    /**
     * Unlike the other strings this starts as "0", so a caller that parses it as a number gets
     * zero when it was never set, instead of the NumberFormatException that Integer.parseInt
     * throws on an empty string.
     */
    private String vipRechargPopUpInterval = "0";//充值弹框间隔
    private String isOpenVipRecharPopUp = "";//是否打开VIP充值弹框
    /**
     * Both lists start empty; their setters replace the reference outright, so passing null makes
     * the matching getter return null.
     */
    private List<MediaAmount> mediaAmoutList = new ArrayList<>();
    private List<RechargeNewListModel> productsList = new ArrayList<>();
    private String isFrist = "";
    private String showNewUserFreeCountTime = "";
    /**
     * Starts as an Authentication whose three strings are empty, so getAuthentication() returns
     * null only after setAuthentication(null).
     */
    private Authentication authentication = new Authentication();

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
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

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getShowNewUserFreeCountTime() {
        return showNewUserFreeCountTime;
    }

    public void setShowNewUserFreeCountTime(String showNewUserFreeCountTime) {
        this.showNewUserFreeCountTime = showNewUserFreeCountTime;
    }

    /**
     * Returns the live list, not a copy, so adding to or clearing the result changes this model.
     */
    public List<MediaAmount> getMediaAmoutList() {
        return mediaAmoutList;
    }

    public List<RechargeNewListModel> getProductsList() {
        return productsList;
    }

    public void setProductsList(List<RechargeNewListModel> productsList) {
        this.productsList = productsList;
    }

    public String getIsFrist() {
        return isFrist;
    }

    public void setIsFrist(String isFrist) {
        this.isFrist = isFrist;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up here
     * too.
     */
    public void setMediaAmoutList(List<MediaAmount> mediaAmoutList) {
        this.mediaAmoutList = mediaAmoutList;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getOnOffDoNotDisturb() {
        return onOffDoNotDisturb;
    }

    public void setOnOffDoNotDisturb(String onOffDoNotDisturb) {
        this.onOffDoNotDisturb = onOffDoNotDisturb;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getXyToken() {
        return xyToken;
    }

    public void setXyToken(String xyToken) {
        this.xyToken = xyToken;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Returns the shared nested object, so calling setNickname on the result updates this model
     * directly.
     */
    public Authentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    /**
     * Holds a nickname, avatar and city kept apart from the top-level nick and avatarUrl fields;
     * it has no toString, so inside UserModel.toString it prints in Object's class-name-and-hash
     * form.
     */
    public static class Authentication implements Serializable {
        private String nickname = "";
        private String avatarUrl = "";
        private String cityName = "";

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

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }

    public String getIsShowAtHome() {
        return isShowAtHome;
    }

    public void setIsShowAtHome(String isShowAtHome) {
        this.isShowAtHome = isShowAtHome;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The only boolean field in the class; every other yes/no value is kept as a string.
     */
    public boolean isUserNotExist() {
        return userNotExist;
    }

    public void setUserNotExist(boolean userNotExist) {
        this.userNotExist = userNotExist;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFace_token() {
        return face_token;
    }

    public void setFace_token(String face_token) {
        this.face_token = face_token;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order except phoneNumber, which is left out; null fields
        // print as null, and the two lists print through List.toString, whose MediaAmount elements
        // show Object's default text.
        return "UserModel{" +
                "token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", face_token='" + face_token + '\'' +
                ", accountType='" + accountType + '\'' +
                ", loginType='" + loginType + '\'' +
                ", accountStatus='" + accountStatus + '\'' +
                ", nick='" + nick + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", userNotExist=" + userNotExist +
                ", password='" + password + '\'' +
                ", isShowAtHome='" + isShowAtHome + '\'' +
                ", sex='" + sex + '\'' +
                ", xyToken='" + xyToken + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", onOffDoNotDisturb='" + onOffDoNotDisturb + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", isVip='" + isVip + '\'' +
                ", vipRechargPopUpInterval='" + vipRechargPopUpInterval + '\'' +
                ", isOpenVipRecharPopUp='" + isOpenVipRecharPopUp + '\'' +
                ", mediaAmoutList=" + mediaAmoutList +
                ", productsList=" + productsList +
                ", isFrist='" + isFrist + '\'' +
                ", showNewUserFreeCountTime='" + showNewUserFreeCountTime + '\'' +
                ", authentication=" + authentication +
                '}';
    }

    /**
     * Pairs an id with a price, both kept as strings with no numeric checks; a list of these fills
     * mediaAmoutList.
     */
    public static class MediaAmount implements Serializable {
        private String id = "";
        private String price = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

}
