/*
 * Bean for one moment and for the records around it, with four static nested beans. LikeUserList
 * and PhotoUrlsBean are the element types of this class's likeUserLists and photoUrls. NewsBean
 * and TalkList are not held by any field here, and TalkList's applyList holds ApplyListBean items.
 * The outer class, LikeUserList and NewsBean have a getter and a setter per field, while
 * PhotoUrlsBean, TalkList and ApplyListBean expose only some of their fields. Every type
 * implements Serializable. Because the nested classes are static, they hold no reference to an
 * enclosing DynamicInfo, so each one can be serialized on its own.
 */
package com.sh.ylchat.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A moment: text, photos (photoUrls) or a video (videoInfo: url, cover url), with its counts; nested beans for likers, comments and notices.
 */
public class DynamicInfo implements Serializable {
    private String momentId;
    private String userId;
    private String name;
    private String avatarUrl;
    private String age;
    private String sex;
    private String role;
    private String content;
    /**
     * countryCode and createdAt are kept as text; no locale or date parsing happens here.
     */
    private String countryCode;
    private String createdAt;
    /**
     * isAnonymity, isVip and attentionStatus are strings, so flag checks compare text. A field
     * that was never set is null, not a false value.
     */
    private String isAnonymity;
    private String isVip;
    private String attentionStatus;
    /**
     * The moment_ fields keep snake_case names, and their accessors follow those names as written,
     * for example getMoment_type and setMoment_like_count.
     */
    private String moment_type;
    private String moment_media_url;
    /**
     * The counts are strings, so adding one to a like count means parsing it first. For example,
     * "12" parses to 12 and is stored back as "13". Integer.parseInt throws NumberFormatException
     * on null or on non-digit text.
     */
    private String moment_like_count;
    private String moment_comment_count;
    private String moment_gift_count;
    private String moment_view_count;
    private String moment_is_like;
    /**
     * The three lists start as null, not empty. A moment whose list setter was never called
     * returns null from that list's getter.
     */
    private ArrayList<LikeUserList> likeUserLists;
    private ArrayList<PhotoUrlsBean> photoUrls;
    /**
     * videoInfo is a plain list of strings, so the meaning of each entry comes from its position
     * rather than from a field name.
     */
    private ArrayList<String> videoInfo;

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getIsAnonymity() {
        return isAnonymity;
    }

    public void setIsAnonymity(String isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(String attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public String getMoment_type() {
        return moment_type;
    }

    public void setMoment_type(String moment_type) {
        this.moment_type = moment_type;
    }

    public String getMoment_media_url() {
        return moment_media_url;
    }

    public void setMoment_media_url(String moment_media_url) {
        this.moment_media_url = moment_media_url;
    }

    public String getMoment_like_count() {
        return moment_like_count;
    }

    public void setMoment_like_count(String moment_like_count) {
        this.moment_like_count = moment_like_count;
    }

    public String getMoment_comment_count() {
        return moment_comment_count;
    }

    public void setMoment_comment_count(String moment_comment_count) {
        this.moment_comment_count = moment_comment_count;
    }

    public String getMoment_gift_count() {
        return moment_gift_count;
    }

    public void setMoment_gift_count(String moment_gift_count) {
        this.moment_gift_count = moment_gift_count;
    }

    public String getMoment_view_count() {
        return moment_view_count;
    }

    public void setMoment_view_count(String moment_view_count) {
        this.moment_view_count = moment_view_count;
    }

    public String getMoment_is_like() {
        return moment_is_like;
    }

    public void setMoment_is_like(String moment_is_like) {
        this.moment_is_like = moment_is_like;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing likers through it changes
     * this moment.
     */
    public ArrayList<LikeUserList> getLikeUserLists() {
        return likeUserLists;
    }

    public void setLikeUserLists(ArrayList<LikeUserList> likeUserLists) {
        this.likeUserLists = likeUserLists;
    }

    /**
     * The list setters accept only ArrayList, while getPhotoUrls and getVideoInfo return the same
     * object typed as List. A list read back can therefore be passed to a setter only after a cast
     * or a copy into an ArrayList.
     */
    public void setPhotoUrls(ArrayList<PhotoUrlsBean> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setVideoInfo(ArrayList<String> videoInfo) {
        this.videoInfo = videoInfo;
    }

    public List<PhotoUrlsBean> getPhotoUrls() {
        return photoUrls;
    }

    public List<String> getVideoInfo() {
        return videoInfo;
    }


    /**
     * Profile of one entry in likeUserLists. age and birthday are stored independently as strings,
     * and nothing here derives one from the other.
     */
    public static class LikeUserList implements Serializable {
        private String userId;
        private String age;
        private String avatarUrl;
        private String birthday;
        private String isVip;
        private String name;
        private String sex;
        private String cityName;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }


    /**
     * Record with a user, a momentId, content and a moment_msg_type string. It has a getter and a
     * setter per field, and no field of DynamicInfo holds it, so it is built and passed around on
     * its own.
     */
    public static class NewsBean implements Serializable {
        private String userId;
        private String momentId;
        private String name;
        private String avatarUrl;
        private String content;
        private String createdAt;
        private String moment_msg_type;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getMomentId() {
            return momentId;
        }

        public void setMomentId(String momentId) {
            this.momentId = momentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getMoment_msg_type() {
            return moment_msg_type;
        }

        public void setMoment_msg_type(String moment_msg_type) {
            this.moment_msg_type = moment_msg_type;
        }
    }


    /**
     * Element of photoUrls. photoId and createdAt have setters but no getters, so getPhotoUrl
     * returns the only value a caller can read back.
     */
    public static class PhotoUrlsBean implements Serializable {
        /**
         * photoId is an int, unlike the string ids elsewhere in this file, and it is 0 when never
         * set.
         */
        private int photoId;
        private String photoUrl;
        private String createdAt;

        public void setPhotoId(int photoId) {
            this.photoId = photoId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }
    }


    /**
     * Entry with author fields, content, a goods name and icon URL, and an applyList of
     * ApplyListBean items. It exposes getters only and has no setters or constructor, so its
     * fields stay null unless they are filled from outside the class.
     */
    public static class TalkList implements Serializable {
        private String commentId;
        private String userId;
        private String name;
        private String avatarUrl;
        private String age;
        private String sex;
        private String isVip;
        private String content;
        private String goodsName;
        private String goodsIconUrl;
        /**
         * applyList is declared as List, so serializing a TalkList succeeds only if the list
         * object actually stored is itself serializable, as ArrayList is.
         */
        private List<ApplyListBean> applyList;

        public String getCommentId() {
            return commentId;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getAge() {
            return age;
        }

        public String getSex() {
            return sex;
        }

        public String getIsVip() {
            return isVip;
        }

        public String getContent() {
            return content;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsIconUrl() {
            return goodsIconUrl;
        }

        public List<ApplyListBean> getApplyList() {
            return applyList;
        }

        /**
         * Item of applyList with getters only. It carries both an id and a name for the applying
         * user, but only a name for applyToUserName, so that second user cannot be looked up by id
         * from this bean.
         */
        public static class ApplyListBean implements Serializable {
            private String applyCommentId;
            private String applyUserId;
            private String applyUserName;
            private String applyToUserName;
            private String applyContent;

            public String getApplyCommentId() {
                return applyCommentId;
            }

            public String getApplyUserId() {
                return applyUserId;
            }

            public String getApplyUserName() {
                return applyUserName;
            }

            public String getApplyToUserName() {
                return applyToUserName;
            }

            public String getApplyContent() {
                return applyContent;
            }
        }

    }

}
