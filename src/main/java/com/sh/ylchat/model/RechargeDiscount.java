/*
 * Carries three text values for one recharge discount: an amount, a VIP discount and a discount
 * amount. Each starts as "" and passes through its setter and getter unchanged.
 */
package com.sh.ylchat.model;

import java.io.Serializable;

/**
 * 充值 折扣
 */
public class RechargeDiscount implements Serializable {

    /**
     * All three are kept as strings, so callers parse them before any arithmetic.
     */
    private String amount = "";
    private String discountsVip = "";
    private String discountsAmount = "";

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscountsVip() {
        return discountsVip;
    }

    public void setDiscountsVip(String discountsVip) {
        this.discountsVip = discountsVip;
    }

    public String getDiscountsAmount() {
        return discountsAmount;
    }

    public void setDiscountsAmount(String discountsAmount) {
        this.discountsAmount = discountsAmount;
    }
}
