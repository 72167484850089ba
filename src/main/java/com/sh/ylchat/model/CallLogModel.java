/*
 * Read-only bean for one call record. It has getters only, so each field stays null, or 0 for
 * totalNumber, unless it is filled from outside the class.
 */
package com.sh.ylchat.model;


/**
 * Call log entry (apiId 18135 items).
 */
public class CallLogModel {
    private String accountType;
    private String anchorId;
    private String endTime;
    private String in_out_type;
    private String isVip;
    private String jobStatus;
    private String nick;
    private String onlineStatus;
    private String status;
    private String url;
    /**
     * totalNumber is the only int. Every other field, including flags such as isVip and status, is
     * a string compared as text.
     */
    private int totalNumber;

    public String getAccountType() {
        return accountType;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIn_out_type() {
        return in_out_type;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public String getNick() {
        return nick;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public int getTotalNumber() {
        return totalNumber;
    }
}
