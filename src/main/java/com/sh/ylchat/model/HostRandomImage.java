package com.sh.ylchat.model;


/**
 * Random anchor of the home/message pages (items).
 */
public class HostRandomImage {
    private String anchorId;

    public String getAnchorId() {
        return anchorId;
    }
}
