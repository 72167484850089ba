/*
 * Stores thirteen text settings in a serializable bean whose defaults come from field initializers
 * rather than a constructor, with a getter/setter pair for each field. Two defaults are decimal
 * text, shareUserRate "0.15" and shareAnchorRate "0.1"; coinPool and totalCoin start at "0" and
 * the other nine at "". Setters overwrite without any checking, so null or non-numeric text
 * replaces a default exactly as given.
 */
package com.sh.ylchat.model;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    /**
     * These initializers run when an instance is created with new. Java deserialization of this
     * class restores values from the stream instead, without running them again.
     */
    private String rechargeCoinSurplus = "";
    private String registerCoinSurplus = "";
    private String authCode = "";
    /**
     * coinPool and totalCoin default to "0", so they parse to zero on a new instance. Fields such
     * as rechargeCoin default to "" and fail to parse as numbers.
     */
    private String coinPool = "0";
    private String rechargeAward = "";
    private String totalUser = "";
    private String registerCoin = "";
    private String totalCoin = "0";
    private String rechargeCoin = "";
    private String openInstallUrl = "";
    private String shareRuleUrl = "";
    /**
     * The rates are held as text, so Double.parseDouble gives 0.15 and 0.1 here. A setter value
     * such as "" would make that parse throw NumberFormatException.
     */
    private String shareUserRate = "0.15";
    private String shareAnchorRate = "0.1";

    public String getShareUserRate() {
        return shareUserRate;
    }

    public void setShareUserRate(String shareUserRate) {
        this.shareUserRate = shareUserRate;
    }

    public String getShareAnchorRate() {
        return shareAnchorRate;
    }

    public void setShareAnchorRate(String shareAnchorRate) {
        this.shareAnchorRate = shareAnchorRate;
    }

    public String getRechargeCoinSurplus() {
        return rechargeCoinSurplus;
    }

    public void setRechargeCoinSurplus(String rechargeCoinSurplus) {
        this.rechargeCoinSurplus = rechargeCoinSurplus;
    }

    public String getRegisterCoinSurplus() {
        return registerCoinSurplus;
    }

    public void setRegisterCoinSurplus(String registerCoinSurplus) {
        this.registerCoinSurplus = registerCoinSurplus;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getCoinPool() {
        return coinPool;
    }

    public void setCoinPool(String coinPool) {
        this.coinPool = coinPool;
    }

    public String getRechargeAward() {
        return rechargeAward;
    }

    public void setRechargeAward(String rechargeAward) {
        this.rechargeAward = rechargeAward;
    }

    public String getTotalUser() {
        return totalUser;
    }

    public void setTotalUser(String totalUser) {
        this.totalUser = totalUser;
    }

    public String getRegisterCoin() {
        return registerCoin;
    }

    public void setRegisterCoin(String registerCoin) {
        this.registerCoin = registerCoin;
    }

    public String getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(String totalCoin) {
        this.totalCoin = totalCoin;
    }

    public String getRechargeCoin() {
        return rechargeCoin;
    }

    public void setRechargeCoin(String rechargeCoin) {
        this.rechargeCoin = rechargeCoin;
    }

    public String getOpenInstallUrl() {
        return openInstallUrl;
    }

    public void setOpenInstallUrl(String openInstallUrl) {
        this.openInstallUrl = openInstallUrl;
    }

    public String getShareRuleUrl() {
        return shareRuleUrl;
    }

    public void setShareRuleUrl(String shareRuleUrl) {
        this.shareRuleUrl = shareRuleUrl;
    }
}
