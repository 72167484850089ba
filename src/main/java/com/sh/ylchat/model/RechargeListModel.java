/*
 * Carries twelve text properties for one list entry as a plain serializable bean, with a matching
 * getter and setter for every field and no other behaviour. The no-argument constructor sets every
 * field to the empty string, so a new instance returns "" from each getter until a setter stores
 * something else, null included. Number-like values such as cny_amount and gold__number are kept
 * as text, so callers must parse them and handle the empty default.
 */
package com.sh.ylchat.model;

import java.io.Serializable;

public class RechargeListModel implements Serializable{
    /**
     * The snake_case field names appear unchanged in the accessor names, e.g. getBill_id and
     * getGold__number with its double underscore, so any code that finds properties by name must
     * use these exact spellings.
     */
    private String bill_id;
    private String createdAt;
    private String goods_worth;
    private String in_out_type;
    private String updateAt;
    private String wallet_type;
    private String gold__number;
    private String trans_type;
    private String cny_amount;
    private String nick;
    private String avatarUrl;
    private String toUserId;

    /**
     * The defaults are empty strings rather than "0", so Integer.parseInt or Double.parseDouble on
     * a field that was never set throws NumberFormatException instead of giving zero.
     */
    public RechargeListModel(){
        bill_id = "";
        createdAt = "";
        goods_worth = "";
        in_out_type = "";
        updateAt = "";
        wallet_type = "";
        gold__number = "";
        trans_type = "";
        cny_amount = "";
        nick = "";
        avatarUrl = "";
        toUserId = "";
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getGoods_worth() {
        return goods_worth;
    }

    public void setGoods_worth(String goods_worth) {
        this.goods_worth = goods_worth;
    }

    public String getIn_out_type() {
        return in_out_type;
    }

    public void setIn_out_type(String in_out_type) {
        this.in_out_type = in_out_type;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getWallet_type() {
        return wallet_type;
    }

    public void setWallet_type(String wallet_type) {
        this.wallet_type = wallet_type;
    }

    public String getGold__number() {
        return gold__number;
    }

    public void setGold__number(String gold__number) {
        this.gold__number = gold__number;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    public String getCny_amount() {
        return cny_amount;
    }

    public void setCny_amount(String cny_amount) {
        this.cny_amount = cny_amount;
    }
}
