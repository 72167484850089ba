/*
 * Carries one chat-list entry as a mutable bean: display flags, both parties' profile fields,
 * media and file locations, goods and payment details, translation settings and send/read state,
 * plus an optional IMMessage from the NetEase IM SDK. Most String fields start as "" rather than
 * null (showType starts as "2"). Numbers start at zero, and all booleans but sendNeedShow start
 * false. Callers fill it through setters and read it back through getters. The only method that
 * derives anything is toString, which concatenates the fields into one debugging string.
 */
package com.sh.ylchat.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

/**
 * Java serialization of an instance writes every non-transient field, so each field's runtime
 * value must itself be serializable for that to succeed.
 */
public class MsgItem implements Serializable {
    /**
     * Starts as "", so two items never given an id hold equal uId values.
     */
    private String uId = "";//消息的唯一id 发送消息的ts

    /**
     * Unlike the other String fields this starts as "2", so getShowType returns "2" for an item
     * whose show type was never set.
     */
    private String showType = "2";

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    /**
     * Held by reference with no default, so getImMessage returns null until setImMessage is
     * called. No other field is filled from it automatically.
     */
    private IMMessage imMessage;

    public IMMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    /**
     * 0:public
     * 1:private
     */
    private String msgTag = "";

    /**
     * Separate from msgTag, messageType and the int type. Each is set on its own and none is
     * checked against the others.
     */
    private String msgType = "";

    /**
     * 消息样式类型
     * -1:user footer
     * 0:chat
     * 1:expression (img)
     * 2:time
     * 3:live_photo_ls_table
     * 4:top_user
     * 5:tell me if you are back
     * 6:(video and img)
     * 7:userlist
     * 8: %s was secretly friended by someone since you left.\nUpgrade now to see who \n
     * 9: dm in when you were away
     * 10: send out snack (send gift)
     * 11: Your account questions or feedback (system)
     * 12: %s liked you while you were away
     * 13: / %s 's videos in Black album
     */
    private int itemType = -2;

    /**
     * Numeric type starting at 0, distinct from the String msgType and messageType fields.
     */
    private int type = 0;

    /**
     * * 2.赠送的弹幕文字消息 / 私聊的拼内容的文字文字消息
     * 文字本身
     * * 5:群发内容为文字
     * |__2.赠送的弹幕文字消息 / 私聊的拼内容的文字文字消息
     * <p>
     * * 3.赠送的弹幕文字消息 / 私聊的图片、视频消息
     * 图片Url
     * * 6:群发内容为图片、视频的消息
     * ____|__3.赠送的弹幕文字消息 / 私聊的图片、视频消息
     */
    private String picUrl = "";


    /**
     * * 3.赠送的弹幕文字消息 / 私聊的图片、视频消息
     * 图片的长宽比
     * * 音频时长 o
     * ____|__6.语音消息
     */
    private String picRatio = "";

    /**
     * One of several location fields (url, picUrl, videoUrl, localUri, remoteUri, voiceUri,
     * effectUrl). Each is set on its own and none falls back to another when empty.
     */
    private String url = "";

    private String cityName = "";

    /**
     * 4:推送时间
     */
    private boolean showTime = false;


    /**
     * 消息id/主播id
     */
    private String targetId = "";

    private long receivedTime = 0;//推送时间

    /**
     * 私聊对方id
     */
    private String targetUserId = "";

    /**
     * 私聊对方头像
     */
    private String targetAvatar = "";

    /**
     * 私聊对方的名字
     */
    private String targetName = "";

    /**
     * 私聊对方的性别
     */
    private String targetSex = "";

    /**
     * 私聊对方的年龄
     */
    private String targetAge = "";

    /**
     * 私聊我的id
     */
    private String userId = "";

    /**
     * 私聊我的头像
     */
    private String userAvatar = "";

    /**
     * 私聊我的名字
     */
    private String userName = "";

    //视频地址***************
    private String videoUrl = "";


    /**
     * videoUrl is the one field toString leaves out, so debug output never shows it.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The only boolean field that starts true, so isSendNeedShow returns true until
     * setSendNeedShow(false) is called.
     */
    private boolean sendNeedShow = true;

    public boolean isSendNeedShow() {
        return sendNeedShow;
    }

    public void setSendNeedShow(boolean sendNeedShow) {
        this.sendNeedShow = sendNeedShow;
    }

    /**
     * Kept apart from userId and targetUserId; nothing here keeps it equal to either of them.
     */
    private String senderUserId = "";

    /**
     * Starts at 0 and is independent of uId, which is a String.
     */
    private int messageId = 0;


    /**
     * 图片路径/文本内容
     */
    private String content = "";
    /**
     * 文件地址
     */
    private String localUri = "";


    /**
     * 音视频，文件 远程地址
     */
    private String remoteUri = "";

    /**
     * 扩展内容  1标示imageTag里面
     */
    private String extra = "";

    /**
     * 语音 远程地址***************
     */
    private String voiceUri = "";

    /**
     * 语音秒数  视图的大小格式： {“size”:{"width"：0,"height":0}}***************
     */
    private long duration = 0;


    /**
     * 功能说明：区分大表情或大video *
     * 1:是大表情
     * 0:不是大表情
     * 3:gift
     * 4:Shopping Request
     * 5: This is a new VIP broadcast please record a video service
     * 10:Refuse to add friends
     * 11:video call
     * 12:VIP Discount Push
     * 13:send push
     * 14:WishGift box sendpush
     * 15:blacklist
     * 16:underage
     * 17.居中的内容
     * 18.透传的相关
     * 19.老的入驻商家
     * 20.新的入驻聊天
     * 21.金币相关
     * 22.语音  图片
     */
    private String isBigFace = "";


    /*私聊连接，推广同意开始时间 发送时间***************/
    private long sendTime = 0;

    /*连接id***************/
    private String goodsId = "";


    /**
     * These accessors come before the goodsName field. Declaration order does not matter here,
     * because the field initializer runs during construction, before any getter can be called.
     */
    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /*连接名***************/
    private String goodsName = "";


    /**
     * The price is kept as text, so any arithmetic needs the caller to parse it first; an unset
     * price is "".
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /*价格***************/
    private String price = "";

    /*私聊连接图片***************/
    private String goodsType = "";

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    /*含金币数***************/
    private String goldNumber = "";

    /**
     * Also kept as text with "" as its default, so a caller parsing it as a number must handle the
     * empty case.
     */
    public String getGoldNumber() {
        return goldNumber;
    }

    public void setGoldNumber(String goldNumber) {
        this.goldNumber = goldNumber;
    }

    /*赏金系列名称***************/
    private String tdName = "";

    /*赏金系列描述***************/
    private String tdDescription = "";

    /*赏金系列状态***************/
    private String tdStatus = "";

    /**
     * language and targetLanguage are plain strings, with no check that they differ or hold known
     * codes.
     */
    private String language = "";
    private String targetLanguage = "";

    /*是否需要翻译***************/
    private boolean isTranslation = false;


    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    /**
     * Under the JavaBeans boolean naming pattern, isTranslation()/setTranslation expose the
     * property as translation even though the field is isTranslation. isOpenTranstation instead
     * uses getIs/setIs names.
     */
    public boolean isTranslation() {
        return isTranslation;
    }

    public void setTranslation(boolean translation) {
        isTranslation = translation;
    }

    /**
     * The status is kept as a String, not a number or enum, so any value can be stored.
     */
    public String getTdStatus() {
        return tdStatus;
    }

    public void setTdStatus(String tdStatus) {
        this.tdStatus = tdStatus;
    }

    public String getTdName() {
        return tdName;
    }

    public void setTdName(String tdName) {
        this.tdName = tdName;
    }

    public String getTdDescription() {
        return tdDescription;
    }

    public void setTdDescription(String tdDescription) {
        this.tdDescription = tdDescription;
    }


    /*云效果***************/
    private String effectUrl = "";

    public String getEffectUrl() {
        return effectUrl;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    /*支付渠道***************/
    private String payChannel = "";

    /*货币类型***************/
    private String currency = "";

    /*付款订单号码***************/
    private String orderNo = "";


    /**
     * payChannel, currency and orderNo are independent strings; nothing here ties an order number
     * to its channel or currency.
     */
    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    //融云的会话类型***************/
    private boolean isRongYunSend = false;
    /**
     * Independent of msgType and the int type field; it starts as "".
     */
    private String messageType = "";


    /**
     * These accessors follow the same boolean naming as isTranslation, exposing the property as
     * rongYunSend.
     */
    public boolean isRongYunSend() {
        return isRongYunSend;
    }

    public void setRongYunSend(boolean rongYunSend) {
        isRongYunSend = rongYunSend;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    //现在判断是否打开翻译*******************/
    private boolean isOpenTranstation;

    /**
     * The field has no initializer, so Java leaves it false until setIsOpenTranstation is called.
     */
    public boolean getIsOpenTranstation() {
        return isOpenTranstation;
    }

    public void setIsOpenTranstation(boolean isOpenTranstation) {
        this.isOpenTranstation = isOpenTranstation;
    }


    public String getMsgTag() {
        return msgTag;
    }

    public void setMsgTag(String msgTag) {
        this.msgTag = msgTag;
    }


    //已经是否已读***************
    private boolean isRead = false;

    /**
     * isRead() and getIsRead() return the same field, and both setRead(boolean) and
     * isRead(boolean) write it. Either pair reads and writes one shared flag.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean getIsRead() {
        return isRead;
    }

    /**
     * Despite its is prefix this overload is a setter: it returns nothing and overwrites the read
     * flag.
     */
    public void isRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * Returns 0 when no time was set; the value is stored as given, with no conversion.
     */
    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Returns -2 for an item never given a style, a value outside the -1 to 13 range listed on the
     * field.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The ratio is stored as text, default "", so a caller must parse it and handle the empty case
     * before computing sizes.
     */
    public String getPicRatio() {
        return picRatio;
    }

    public void setPicRatio(String picRatio) {
        this.picRatio = picRatio;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public String getTargetSex() {
        return targetSex;
    }

    public void setTargetSex(String targetSex) {
        this.targetSex = targetSex;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(String remoteUri) {
        this.remoteUri = remoteUri;
    }

    public String getVoiceUri() {
        return voiceUri;
    }

    public void setVoiceUri(String voiceUri) {
        this.voiceUri = voiceUri;
    }

    public String getShowType() {
        return showType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getIsBigFace() {
        return isBigFace;
    }

    public void setIsBigFace(String isBigFace) {
        this.isBigFace = isBigFace;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns 0 until setSendTime is called; it is kept separate from receivedTime.
     */
    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getTargetAge() {
        return targetAge;
    }

    public void setTargetAge(String targetAge) {
        this.targetAge = targetAge;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Returns the status as a string. "" means none was set, since the field starts empty.
     */
    public String getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(String sentStatus) {
        this.sentStatus = sentStatus;
    }

    //私聊显示发送状态***************
    private String sentStatus = "";//cancel = 0;fail= 1;sending= 2;sent= 3;readed = 4;unread = 5

    /**
     * Builds one string listing every field except videoUrl. String fields are wrapped in single
     * quotes, while numbers and booleans are not. imMessage is appended through string
     * concatenation, which prints "null" when it is unset. For example, a fresh item begins
     * MsgItem{uId='', showType='2', msgTag='', msgType='', itemType=-2, type=0, and later shows
     * imMessage=null, sendNeedShow=true.
     */
    @Override
    public String toString() {
        return "MsgItem{" +
                "uId='" + uId + '\'' +
                ", showType='" + showType + '\'' +
                ", msgTag='" + msgTag + '\'' +
                ", msgType='" + msgType + '\'' +
                ", itemType=" + itemType +
                ", type=" + type +
                ", picUrl='" + picUrl + '\'' +
                ", picRatio='" + picRatio + '\'' +
                ", url='" + url + '\'' +
                ", cityName='" + cityName + '\'' +
                ", showTime=" + showTime +
                ", targetId='" + targetId + '\'' +
                ", receivedTime=" + receivedTime +
                ", targetUserId='" + targetUserId + '\'' +
                ", targetAvatar='" + targetAvatar + '\'' +
                ", targetName='" + targetName + '\'' +
                ", targetSex='" + targetSex + '\'' +
                ", targetAge='" + targetAge + '\'' +
                ", userId='" + userId + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", userName='" + userName + '\'' +
                ", senderUserId='" + senderUserId + '\'' +
                ", messageId=" + messageId +
                ", content='" + content + '\'' +
                ", localUri='" + localUri + '\'' +
                ", remoteUri='" + remoteUri + '\'' +
                ", extra='" + extra + '\'' +
                ", voiceUri='" + voiceUri + '\'' +
                ", duration=" + duration +
                ", isBigFace='" + isBigFace + '\'' +
                ", sendTime=" + sendTime +
                ", goodsId='" + goodsId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", price='" + price + '\'' +
                ", goodsType='" + goodsType + '\'' +
                ", goldNumber='" + goldNumber + '\'' +
                ", tdName='" + tdName + '\'' +
                ", tdDescription='" + tdDescription + '\'' +
                ", tdStatus='" + tdStatus + '\'' +
                ", language='" + language + '\'' +
                ", targetLanguage='" + targetLanguage + '\'' +
                ", isTranslation=" + isTranslation +
                ", effectUrl='" + effectUrl + '\'' +
                ", payChannel='" + payChannel + '\'' +
                ", currency='" + currency + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", imMessage=" + imMessage +
                ", isRongYunSend=" + isRongYunSend +
                ", messageType='" + messageType + '\'' +
                ", isOpenTranstation=" + isOpenTranstation +
                ", sendNeedShow=" + sendNeedShow +
                ", isRead=" + isRead +
                ", sentStatus='" + sentStatus + '\'' +
                '}';
    }
}
