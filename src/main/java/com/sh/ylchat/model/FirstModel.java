/*
 * Data holder for a home-screen response: three lists of nested types (anchor groups,
 * advertisements, anchors), an announcement list and a set of string flags and URLs for sharing,
 * screen mode, bonus display and payment types. The class only stores values: every getter returns
 * its field as is and every setter replaces it, so no field is derived from another.
 */
package com.sh.ylchat.model;

import java.util.List;

public class FirstModel {
    /**
     * The four lists have no initializer and stay null until set, so callers must null-check
     * before iterating, whereas the string fields below start as "".
     */
    private List<AnchorClasses> anchorClasses;
    private List<Advertisements> advertisements;
    private List<Anchors> anchors;
    /**
     * Announcements reuse the bean nested in RecommendItemModel rather than a type of this class,
     * so changing that bean changes the shape of this list's elements.
     */
    private List<RecommendItemModel.AnnouncementsBean> announcements; // 用户公告
    private String sharePic = "";
    private String shareCoin = "";
    private String shareStatus = "";
    /**
     * role and the flags after it hold numeric codes as strings, so checks must compare text such
     * as "2" rather than numbers, and "" means the value was never set.
     */
    private String role = ""; // 1：用户；2：主播；3：机器人
    private String isFullScreenCalling = ""; // 0：正常；1： 全面屏
    private String isNewbieBonus = ""; // 0：正常礼物；1：额度
    private String isShowAmountInVideo = ""; // 1 显示视频钻石（白名单才能看）2 不显示 默认差的值
    private String userSharePicUrl = ""; // 用户分享链接
    private String anchorSharePicUrl = ""; // 主播分享链接
    private String newUserHintPicUrl = ""; // 下载alert
    /**
     * wxPayType and aliPayType are opaque strings; nothing in this class maps them to a payment
     * route.
     */
    private String wxPayType = ""; // 微信充值
    private String aliPayType = ""; // 支付宝充值

    public String getWxPayType() {
        return wxPayType;
    }

    public void setWxPayType(String wxPayType) {
        this.wxPayType = wxPayType;
    }

    public String getAliPayType() {
        return aliPayType;
    }

    public void setAliPayType(String aliPayType) {
        this.aliPayType = aliPayType;
    }



    public String getNewUserHintPicUrl() {
        return newUserHintPicUrl;
    }

    public void setNewUserHintPicUrl(String newUserHintPicUrl) {
        this.newUserHintPicUrl = newUserHintPicUrl;
    }

    public String getUserSharePicUrl() {
        return userSharePicUrl;
    }

    public void setUserSharePicUrl(String userSharePicUrl) {
        this.userSharePicUrl = userSharePicUrl;
    }

    public String getAnchorSharePicUrl() {
        return anchorSharePicUrl;
    }

    public void setAnchorSharePicUrl(String anchorSharePicUrl) {
        this.anchorSharePicUrl = anchorSharePicUrl;
    }

    public String getIsShowAmountInVideo() {
        return isShowAmountInVideo;
    }

    public void setIsShowAmountInVideo(String isShowAmountInVideo) {
        this.isShowAmountInVideo = isShowAmountInVideo;
    }

    public List<RecommendItemModel.AnnouncementsBean> getAnnouncements() {
        return announcements;
    }

    public void setAnnouncements(List<RecommendItemModel.AnnouncementsBean> announcements) {
        this.announcements = announcements;
    }

    public List<Advertisements> getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(List<Advertisements> advertisements) {
        this.advertisements = advertisements;
    }

    public List<Anchors> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<Anchors> anchors) {
        this.anchors = anchors;
    }

    public List<AnchorClasses> getAnchorClasses() {
        return anchorClasses;
    }

    public void setAnchorClasses(List<AnchorClasses> anchorClasses) {
        this.anchorClasses = anchorClasses;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareCoin() {
        return shareCoin;
    }

    public void setShareCoin(String shareCoin) {
        this.shareCoin = shareCoin;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getIsFullScreenCalling() {
        return isFullScreenCalling;
    }

    public void setIsFullScreenCalling(String isFullScreenCalling) {
        this.isFullScreenCalling = isFullScreenCalling;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIsNewbieBonus() {
        return isNewbieBonus;
    }

    public void setIsNewbieBonus(String isNewbieBonus) {
        this.isNewbieBonus = isNewbieBonus;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing FirstModel: code creating
     * one directly needs an outer instance (outer.new AnchorClasses()), and any JSON mapper
     * filling the lists must be able to build it that way.
     */
    public class AnchorClasses {
        private String name = ""; // 组名
        /**
         * The group id is held in a field named type as a string, so matching groups means
         * comparing strings.
         */
        private String type = ""; // 组id
        private String url = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Also a non-static inner class with the same enclosing-instance rule as AnchorClasses; its
     * image path, text, link and type all start as "".
     */
    public class Advertisements {
        private String path = ""; // 广告图片
        private String content = ""; // 广告内容
        private String url = "";
        private String type ="";

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
