/*
 * Describes one gift item: icon, id, name, worth, type, validity, selection state, counts and an
 * animation URL, all strings with pass-through accessors and a toString that prints every field.
 * It is Serializable, and HomeAnchorInfo, also Serializable, keeps a list of these, so that list
 * can be serialized only while this class stays Serializable.
 */
package com.sh.ylchat.model;

import java.io.Serializable;

public class GoodsToHostModel implements Serializable {
    private String amount = "";
    private String goodsIconUrl = "";
    private String goodsId = "";
    private String goodsName = "";
    private String goodsWorth = "";
    private String goodsType = ""; // 礼物类型
    private String status = ""; // 0 无效 1 有效
    /**
     * Only selectStatus starts at "0"; every other field starts at "", so a new item reads as
     * unselected while its status reads as unset rather than as "0".
     */
    private String selectStatus = "0"; // 选中状态，0表示未选中，1表示已选中
    /**
     * Counts are strings too, so arithmetic on them needs parsing and a guard for the empty
     * default.
     */
    private String goodsCnt = "";
    private String goodsAmtCnt = "";
    private String effectUrl = "";// 礼物的动画效果

    public String getEffectUrl() {
        return effectUrl;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public String getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(String goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public String getGoodsAmtCnt() {
        return goodsAmtCnt;
    }

    public void setGoodsAmtCnt(String goodsAmtCnt) {
        this.goodsAmtCnt = goodsAmtCnt;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGoodsIconUrl() {
        return goodsIconUrl;
    }

    public void setGoodsIconUrl(String goodsIconUrl) {
        this.goodsIconUrl = goodsIconUrl;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsWorth() {
        return goodsWorth;
    }

    public void setGoodsWorth(String goodsWorth) {
        this.goodsWorth = goodsWorth;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(String selectStatus) {
        this.selectStatus = selectStatus;
    }

    /**
     * Prints all eleven fields in declaration order, each value in single quotes, e.g.
     * goodsId='7'; a field set to null prints as 'null'.
     */
    @Override
    public String toString() {
        return "GoodsToHostModel{" +
                "amount='" + amount + '\'' +
                ", goodsIconUrl='" + goodsIconUrl + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsWorth='" + goodsWorth + '\'' +
                ", goodsType='" + goodsType + '\'' +
                ", status='" + status + '\'' +
                ", selectStatus='" + selectStatus + '\'' +
                ", goodsCnt='" + goodsCnt + '\'' +
                ", goodsAmtCnt='" + goodsAmtCnt + '\'' +
                ", effectUrl='" + effectUrl + '\'' +
                '}';
    }
}
