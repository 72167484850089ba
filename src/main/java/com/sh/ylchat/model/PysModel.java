/*
 * Mutable holder for one payment channel, with one string field per value and no logic; setters
 * store what they are given without checks, so any field may be null or empty.
 */
package com.sh.ylchat.model;


/**
 * Payment channel (payssionpmidList).
 */
public class PysModel {
    private String id;
    private String pmId;
    private String channelId;
    private String logoUrl;
    private String vipLogoUrl;
    /**
     * goldCoinMatching is kept as text, so code that needs a number must parse it and handle empty
     * or malformed values.
     */
    private String goldCoinMatching;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPmId() {
        return pmId;
    }

    public void setPmId(String pmId) {
        this.pmId = pmId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getVipLogoUrl() {
        return vipLogoUrl;
    }

    public void setVipLogoUrl(String vipLogoUrl) {
        this.vipLogoUrl = vipLogoUrl;
    }

    public String getGoldCoinMatching() {
        return goldCoinMatching;
    }

    public void setGoldCoinMatching(String goldCoinMatching) {
        this.goldCoinMatching = goldCoinMatching;
    }
}
