/*
 * Holds one video's id, stream and cover links, like state, click count and paid flag as
 * Serializable strings, plus a Boolean first-item flag; the accessors store and return values
 * unchanged.
 */
package com.sh.ylchat.model;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    private String videoId="";
    private String url = "";
    private String picUrl="";
    private String likeStatus = "";
    private String clicks="";
    private String isPayed = "";
    /**
     * Boxed Boolean starting false; its accessors are named getFirst and setFirst, and
     * setFirst(null) makes getFirst() return null, which throws a NullPointerException if unboxed
     * into a boolean.
     */
    private Boolean isFirst=false;

    public Boolean getFirst() {
        return isFirst;
    }

    public void setFirst(Boolean first) {
        isFirst = first;
    }

    public String getUrl() {
        return url;
    }

    public String getIsPayed() {
        return isPayed;
    }

    public void setIsPayed(String isPayed) {
        this.isPayed = isPayed;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }
}
