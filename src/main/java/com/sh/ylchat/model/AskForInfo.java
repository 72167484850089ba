/*
 * Holds the invitation and gift state for one exchange as plain string properties: a status, an
 * accumulated total and a per-item price for video, voice and photo, plus a status and a total for
 * gifts, which have no price field. Every value is a String read and written through paired
 * getters and setters with no validation. The class is Serializable so it can travel through Java
 * serialization.
 */
package com.sh.ylchat.model;

import java.io.Serializable;

/**
 * 邀请、赠送信息
 */
public class AskForInfo implements Serializable {
    /**
     * Status and total fields start as empty strings, so code that parses them as numbers must
     * treat "" as a separate unset case, since Integer.parseInt("") throws.
     */
    private String video_status = "";// 视频邀请：0，未邀请；1，已邀请，等待回复；5，被拒绝；7，回答；
    private String photo_status = ""; // 拍照邀请：0=邀请；1=用户已通过；5=放弃
    private String voice_status = ""; // 语音邀请：0=邀请；1=用户已通过；5=放弃
    private String gift_status = ""; // 礼物
    private String video_totalMoney = "";
    private String voice_totalMoney = "";
    private String photo_totalMoney = "";
    private String gift_totalMoney = "";
    /**
     * Prices start as "0" instead of "", so an unset price already parses to zero.
     */
    private String video_price = "0";
    private String voice_price = "0";
    private String photo_price = "0";

    public String getVideo_price() {
        return video_price;
    }

    public void setVideo_price(String video_price) {
        this.video_price = video_price;
    }

    public String getVoice_price() {
        return voice_price;
    }

    public void setVoice_price(String voice_price) {
        this.voice_price = voice_price;
    }

    public String getPhoto_price() {
        return photo_price;
    }

    public void setPhoto_price(String photo_price) {
        this.photo_price = photo_price;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getPhoto_status() {
        return photo_status;
    }

    public void setPhoto_status(String photo_status) {
        this.photo_status = photo_status;
    }

    public String getVoice_status() {
        return voice_status;
    }

    public void setVoice_status(String voice_status) {
        this.voice_status = voice_status;
    }

    public String getGift_status() {
        return gift_status;
    }

    public void setGift_status(String gift_status) {
        this.gift_status = gift_status;
    }

    public String getVideo_totalMoney() {
        return video_totalMoney;
    }

    public void setVideo_totalMoney(String video_totalMoney) {
        this.video_totalMoney = video_totalMoney;
    }

    public String getVoice_totalMoney() {
        return voice_totalMoney;
    }

    public void setVoice_totalMoney(String voice_totalMoney) {
        this.voice_totalMoney = voice_totalMoney;
    }

    public String getPhoto_totalMoney() {
        return photo_totalMoney;
    }

    public void setPhoto_totalMoney(String photo_totalMoney) {
        this.photo_totalMoney = photo_totalMoney;
    }

    public String getGift_totalMoney() {
        return gift_totalMoney;
    }

    public void setGift_totalMoney(String gift_totalMoney) {
        this.gift_totalMoney = gift_totalMoney;
    }

}
