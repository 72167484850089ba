/*
 * Bean for one banner entry holding its media address, link target and playback flags. Getters and
 * setters pass values straight through, and nothing here interprets the flags or checks the ranges
 * noted beside them.
 */
package com.sh.ylchat.model;

public class BannerModel {
    /**
     * id, bannerName, bannerUrl, vip and fristImage have no initializer and read as null until
     * set, unlike the int fields, which default to 0.
     */
    private String id;
    private int duration;// 视频时长，单位s
    private int mflook;// 是否前台播放
    private int isplay;// 前端是否播放
    private int isAutoPlay;// 是否后台播放
    private String bannerName;// 图片地址
    private String bannerUrl;// 地址
    /**
     * Because ints default to 0, a banner whose urlType was never set holds 0, which matches none
     * of the listed types 1, 2 or 3.
     */
    private int urlType;      // 地址类型 1 vip开通 2 充值页面 3 内嵌页面（H5）
    private String vip;
    /**
     * select is given 0 explicitly, the same value Java would assign anyway, and the class itself
     * never changes it.
     */
    private int select = 0;
    private String fristImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFristImage() {
        return fristImage;
    }

    public void setFristImage(String fristImage) {
        this.fristImage = fristImage;
    }

    public int getIsAutoPlay() {
        return isAutoPlay;
    }

    public void setIsAutoPlay(int isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    public int getMflook() {
        return mflook;
    }

    public void setMflook(int mflook) {
        this.mflook = mflook;
    }

    public int getIsplay() {
        return isplay;
    }

    public void setIsplay(int isplay) {
        this.isplay = isplay;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }
}
