/*
 * Plain bean describing one followed user: nickname, photo URL, followed id, VIP flag, level,
 * online state and signature, each a String with a getter and setter and no logic between them.
 */
package com.sh.ylchat.model;

public class AttentionItemModel {
    /**
     * Every field starts as "", so getters return a non-null string unless a setter was given
     * null; isVip, accountType and onlineStatus are kept as raw strings with no parsing here.
     */
    private String nick = "";
    private String photoUrl = "";
    private String attentionUserId = "";   // 关注id
    private String isVip = "";
    private String accountType = "";  // 会员等级
    private String onlineStatus = "";  // 在线状态
    private String signature = "";

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getAttentionUserId() {
        return attentionUserId;
    }

    public void setAttentionUserId(String attentionUserId) {
        this.attentionUserId = attentionUserId;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
