/*
 * Holds what one video entry shows together with its owner: the video's id, links, like, comment
 * and click counts, and the anchor's nick, avatar, signature, online state, country code and
 * follow state. Every field is a string that starts empty, and each getter and setter pair only
 * stores or returns the value.
 */
package com.sh.ylchat.model;

import java.io.Serializable;

public class VideoShowInfo implements Serializable {

    private String nick = "";//用户主播昵称

    private String picUrl = "";//视频的图片链接

    private String videoUrl = "";//视频的链接

    private String avatarUrl = "";//头像的链接

    private String videoId = "";//视频id

    private String likeStatus = "";//是否被点赞【"0":未点赞，"1":点赞】

    private String totalLikes = "";//点赞的总数

    private String anchorId = "";//视频所属主播id

    /**
     * Starts as the empty string like the others, so a caller must treat "" as nothing loaded,
     * apart from any status the setter later stores.
     */
    private String attentionStatus = "";

    private String clicks = "";//点击次数

    private String onlineStatus = "";//是否在线[0,不在线，1,在线]

    private String signature = "";//个性签名

    private String totalComment = "";//评论的总数

    private String countryCode = "";//国家码

    private String isPayed = "";//是否购买

    public String getIsPayed() {
        return isPayed;
    }

    public void setIsPayed(String isPayed) {
        this.isPayed = isPayed;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTotalComment() {
        return totalComment;
    }

    /**
     * This count is independent text that changes only when this setter is called; nothing here
     * ties it to comments added elsewhere.
     */
    public void setTotalComment(String totalComment) {
        this.totalComment = totalComment;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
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

    /**
     * likeStatus and totalLikes are separate fields, so toggling the like does not move the count:
     * a caller turning "0" into "1" on a total of "12" must also call setTotalLikes("13").
     */
    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(String totalLikes) {
        this.totalLikes = totalLikes;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(String attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }
}
