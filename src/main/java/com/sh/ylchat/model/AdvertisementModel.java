package com.sh.ylchat.model;

import java.io.Serializable;

/**
 * Banner/ad item (apiId 1227 body.advertisements). type: "5" recharge, "2" membership, "6" profile of pathUrl, "9" nothing, else pathUrl is opened as a page.
 */
public class AdvertisementModel implements Serializable {
    private String content;
    private String pathUrl;
    private String picUrl;
    private String type;

    public String getContent() {
        return content;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getType() {
        return type;
    }
}
