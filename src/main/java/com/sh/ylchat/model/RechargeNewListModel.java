/*
 * Holds one entry as thirty-two text properties in a serializable bean, read and written only
 * through getter/setter pairs plus a toString that renders the fields for logging. The constructor
 * gives ten fields a default and leaves the other twenty-two null, so callers must handle both
 * empty and null text. Prices, gold amounts and sequence are all strings, so any arithmetic or
 * ordering needs parsing first, and a default of "" parses differently from "0". One field, price,
 * can be reached under two property names.
 */
package com.sh.ylchat.model;

import java.io.Serializable;

public class RechargeNewListModel implements Serializable{
    private String id;
    private String name;
    private String purchaseType;
    private String currency;
    private String price;
    private String payPrice;//是三方支付价格
    private String payGooglePrice;//是三方支付的google价格
    private String payOriginalPrice;//是三方支付原价格
    private String originalPrice;//是三方支付原价格
    private String goldPrice;
    private String goldOriginalPrice;
    private String productType;
    private String totalProduct;
    private String presentedGoldForVip;
    private String presentedGold;
    private String googlePresentedGold;//是三方支付的google价赠送喜币
    private String otherPresentedGold;//是非三方支付价赠送喜币
    private String presentedVip;
    private String appName;
    private String placement;
    /**
     * sequence defaults to "0" but stays text. String.compareTo orders "10" before "9", so any
     * sort on this field must compare parsed numbers.
     */
    private String sequence;
    private String picUrl;
    private String animationUrl;
    private String paymentChannelNo;
    private String googleCode;
    private String appleCode;
    /**
     * Defaults to "", unlike payPrice's "0", so an isEmpty() test can tell an unset value apart
     * here but not on payPrice.
     */
    private String vipShowPrice;// vip用户特权价
    private String danwei;
    private String jiage;
    private String giftAward;//赠送道具对应的pid
    private String tags;//标签
    /**
     * No default is set, so this stays null until the setter runs. A null check must come before
     * any equals or parse on it.
     */
    private String isShowThirdPartyPayment;//判断是否有第三方支付

    public String getPresentedGoldForVip() {
        return presentedGoldForVip;
    }

    public void setPresentedGoldForVip(String presentedGoldForVip) {
        this.presentedGoldForVip = presentedGoldForVip;
    }

    public String getPayGooglePrice() {
        return payGooglePrice;
    }

    public void setPayGooglePrice(String payGooglePrice) {
        this.payGooglePrice = payGooglePrice;
    }

    public String getGooglePresentedGold() {
        return googlePresentedGold;
    }

    public void setGooglePresentedGold(String googlePresentedGold) {
        this.googlePresentedGold = googlePresentedGold;
    }

    public String getOtherPresentedGold() {
        return otherPresentedGold;
    }

    public void setOtherPresentedGold(String otherPresentedGold) {
        this.otherPresentedGold = otherPresentedGold;
    }

    public String getPayOriginalPrice() {
        return payOriginalPrice;
    }

    public void setPayOriginalPrice(String payOriginalPrice) {
        this.payOriginalPrice = payOriginalPrice;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getVipShowPrice() {
        return vipShowPrice;
    }

    public void setVipShowPrice(String vipShowPrice) {
        this.vipShowPrice = vipShowPrice;
    }

    /**
     * Six fields default to "0" (price, payPrice, payOriginalPrice, originalPrice, sequence,
     * giftAward) and four to "" (payGooglePrice, vipShowPrice, tags, presentedGoldForVip). Every
     * other field, including id, name and currency, starts null. Integer.parseInt("0") yields 0,
     * but parsing "" or null throws, so only the first group parses without an exception before
     * the setters run.
     */
    public RechargeNewListModel(){
        price = "0";
        payPrice = "0";
        payGooglePrice = "";
        payOriginalPrice = "0";
        originalPrice = "0";
        sequence = "0";
        vipShowPrice = "";
        giftAward = "0";
        tags = "";
        presentedGoldForVip = "";
    }

    public String getGiftAward() {
        return giftAward;
    }

    public void setGiftAward(String giftAward) {
        this.giftAward = giftAward;
    }

    public String getIsShowThirdPartyPayment() {
        return isShowThirdPartyPayment;
    }

    public void setIsShowThirdPartyPayment(String isShowThirdPartyPayment) {
        this.isShowThirdPartyPayment = isShowThirdPartyPayment;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getDanwei() {
        return danwei;
    }

    public void setDanwei(String danwei) {
        this.danwei = danwei;
    }

    public String getJiage() {
        return jiage;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Reads the same price field as getPrice, so there is no separate stored value. After
     * setPrice("9.99"), getDollarPrice() returns "9.99".
     */
    public String getDollarPrice() {
        return price;
    }

    /**
     * Writes the shared price field, so whichever of setPrice and setDollarPrice runs last decides
     * the value that both getters return.
     */
    public void setDollarPrice(String price) {
        this.price = price;
    }

    public String getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(String goldPrice) {
        this.goldPrice = goldPrice;
    }

    public String getGoldOriginalPrice() {
        return goldOriginalPrice;
    }

    public void setGoldOriginalPrice(String goldOriginalPrice) {
        this.goldOriginalPrice = goldOriginalPrice;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getTotalProduct() {
        return totalProduct;
    }

    public void setTotalProduct(String totalProduct) {
        this.totalProduct = totalProduct;
    }

    public String getPresentedGold() {
        return presentedGold;
    }

    public void setPresentedGold(String presentedGold) {
        this.presentedGold = presentedGold;
    }

    public String getPresentedVip() {
        return presentedVip;
    }

    public void setPresentedVip(String presentedVip) {
        this.presentedVip = presentedVip;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public String getPaymentChannelNo() {
        return paymentChannelNo;
    }

    public void setPaymentChannelNo(String paymentChannelNo) {
        this.paymentChannelNo = paymentChannelNo;
    }

    public String getGoogleCode() {
        return googleCode;
    }

    public void setGoogleCode(String googleCode) {
        this.googleCode = googleCode;
    }

    public String getAppleCode() {
        return appleCode;
    }

    public void setAppleCode(String appleCode) {
        this.appleCode = appleCode;
    }

    @Override
    public String toString() {
        // Builds a one-line name='value' listing of thirty-one fields in declaration order,
        // leaving out presentedGoldForVip. Unset fields print as 'null' because string
        // concatenation renders a null reference that way. For example, a new instance shows
        // id='null' and price='0'.
        return "RechargeNewListModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", purchaseType='" + purchaseType + '\'' +
                ", currency='" + currency + '\'' +
                ", price='" + price + '\'' +
                ", payPrice='" + payPrice + '\'' +
                ", payGooglePrice='" + payGooglePrice + '\'' +
                ", payOriginalPrice='" + payOriginalPrice + '\'' +
                ", originalPrice='" + originalPrice + '\'' +
                ", goldPrice='" + goldPrice + '\'' +
                ", goldOriginalPrice='" + goldOriginalPrice + '\'' +
                ", productType='" + productType + '\'' +
                ", totalProduct='" + totalProduct + '\'' +
                ", presentedGold='" + presentedGold + '\'' +
                ", googlePresentedGold='" + googlePresentedGold + '\'' +
                ", otherPresentedGold='" + otherPresentedGold + '\'' +
                ", presentedVip='" + presentedVip + '\'' +
                ", appName='" + appName + '\'' +
                ", placement='" + placement + '\'' +
                ", sequence='" + sequence + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", animationUrl='" + animationUrl + '\'' +
                ", paymentChannelNo='" + paymentChannelNo + '\'' +
                ", googleCode='" + googleCode + '\'' +
                ", appleCode='" + appleCode + '\'' +
                ", vipShowPrice='" + vipShowPrice + '\'' +
                ", danwei='" + danwei + '\'' +
                ", jiage='" + jiage + '\'' +
                ", giftAward='" + giftAward + '\'' +
                ", tags='" + tags + '\'' +
                ", isShowThirdPartyPayment='" + isShowThirdPartyPayment + '\'' +
                '}';
    }
}
