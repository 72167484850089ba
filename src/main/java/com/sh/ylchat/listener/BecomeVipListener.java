/*
 * Callbacks for opening VIP, gift or recharge views and for starting a call to an anchor.
 */
package com.sh.ylchat.listener;

public interface BecomeVipListener {
    void showBecomeVipView(String behaviorCode);
    void showGiftView();
    void showRechargeView(String behaviorCode);
    void callVideo(String anchorId, String callType);
}
