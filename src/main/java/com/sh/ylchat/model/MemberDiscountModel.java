/*
 * Groups recharge product entries into three lists named low, in and high. Each list is stored and
 * returned exactly as given, with no copying or checks.
 */
package com.sh.ylchat.model;

import java.io.Serializable;
import java.util.List;

public class MemberDiscountModel implements Serializable {

    /**
     * None of the three lists has an initializer, so each getter returns null until its setter is
     * called.
     */
    private List<RechargeNewListModel> low;

    private List<RechargeNewListModel> in;

    private List<RechargeNewListModel> high;

    public List<RechargeNewListModel> getLow() {
        return low;
    }

    public void setLow(List<RechargeNewListModel> low) {
        this.low = low;
    }


    public List<RechargeNewListModel> getIn() {
        return in;
    }

    public void setIn(List<RechargeNewListModel> in) {
        this.in = in;
    }

    public List<RechargeNewListModel> getHigh() {
        return high;
    }

    public void setHigh(List<RechargeNewListModel> high) {
        this.high = high;
    }
}
