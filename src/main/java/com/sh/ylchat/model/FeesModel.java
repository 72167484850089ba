/*
 * Read-only bean holding four separate order ids and a type string. With getters only, each value
 * stays null unless it is filled from outside the class.
 */
package com.sh.ylchat.model;


/**
 * Order ids of a paid call (body).
 */
public class FeesModel {
    private String anchorOrderId;
    private String brokerOrderId;
    private String officialOrderId;
    private String userOrderId;
    private String type;

    public String getAnchorOrderId() {
        return anchorOrderId;
    }

    public String getBrokerOrderId() {
        return brokerOrderId;
    }

    public String getOfficialOrderId() {
        return officialOrderId;
    }

    public String getUserOrderId() {
        return userOrderId;
    }

    public String getType() {
        return type;
    }
}
