/*
 * Checks what happens before a call placed from the home list: a coin holder without VIP gets the
 * VIP offer, and a user the anchor blocked is refused. Tom's coins are bought and paid directly on
 * the server before he logs in through the UI, and the block is sent as Lina afterwards.
 */
package com.sh.ylchat.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.avchat.activity.AVChatActivityTest;
import com.sh.ylchat.ui.avchat.activity.DialBackActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterComplTest {

    @Test
    public void callCheckOffersVipToACoinHolderWithoutItAndRefusesAUserTheAnchorBlocked() {
        AppDriver app = new AppDriver();
        // Tom buys 980 coins but no VIP: the call check answers with the VIP offer and no call screen opens.
        String token = app.server.send(null, "/user/api/v1/1023", new JSONObject().fluentPut("loginType", "11")
                .fluentPut("phoneNumber", "13900000001").fluentPut("passWord", "123456")).getJSONObject("body").getString("token");
        // Order request 2003 is for product c3; markOrderPaid settles it without any payment
        // channel, and its true result is asserted.
        String order = app.server.send(token, "/trade/api/v1/2003", new JSONObject().fluentPut("productId", "c3").fluentPut("payChannel", "2"))
                .getJSONObject("body").getString("orderNo");
        assertTrue(app.server.markOrderPaid(order));
        Activity main = app.loginPhone("13900000001", "123456");
        // A null from callFromHomeList means no call screen opened.
        assertNull(AVChatActivityTest.callFromHomeList(app));
        assertTrue(app.texts().toString(), app.texts().contains("Become vip"));
        // The offer dialog must be closed before the next attempt so the home list can take the
        // click.
        app.showingDialog().dismiss();
        // Lina blocks Tom: the call check refuses him.
        app.server.send(DialBackActivityTest.linaToken(app), "8013", new JSONObject().fluentPut("toUserId", "200001"));
        // Points the driver back at the main screen so that the second attempt starts from its
        // home list.
        app.current = main;
        assertNull(AVChatActivityTest.callFromHomeList(app));
        assertEquals("对方已将你拉黑", ShadowToast.getTextOfLatestToast());
    }
}
