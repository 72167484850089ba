/*
 * Checks the anchor's share screen: sharing to a chat app fails so the invite link is copied
 * instead, and the invite reward can be claimed only once enough has been earned. invitedUser
 * registers a new user with the anchor's invitation code I100001 directly on the server.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /** A new user registers with the anchor's invitation code; returns the registration reply body. */
    static JSONObject invitedUser(AppDriver app) {
        // Registration 1024 passes the invitation code as authCode; other tests read the new
        // user's token, userId and nick from this body.
        return app.server.send(null, "/user/api/v1/1024", new JSONObject().fluentPut("sex", "1").fluentPut("loginType", "10")
                .fluentPut("authCode", "I100001")).getJSONObject("body");
    }

    @Test
    public void shareServiceUnavailableSoTheInviteLinkIsCopied() {
        AppDriver app = new AppDriver();
        app.loginPhone("13800000001", "123456");
        app.click("share");
        app.follow();
        app.click("tv_invite_man");
        app.click("tv_share_wx");
        // Under Robolectric the share SDK reports the platform as unavailable, and the app shows
        // that error after its own failure prefix.
        assertEquals("失败sharing to WEIXIN is not available", ShadowToast.getTextOfLatestToast());
        app.click("tv_share_link");
        assertEquals("已复制至粘贴板！", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) app.current.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link joins the server base, the invite page and her code.
        assertEquals(StandInServer.BASE + "/page/invite?numID=I100001", clip.getText().toString());
    }

    @Test
    public void rewardIsClaimedOnlyWhenThereIsEnough() {
        AppDriver app = new AppDriver();
        android.app.Activity main = app.loginPhone("13800000001", "123456");
        app.click("share");
        app.follow();
        app.click("tv_receive_award");
        // Nothing has been earned yet, so the claim is refused with the no-reward toast.
        assertEquals("当前没有可领取奖励", ShadowToast.getTextOfLatestToast());
        JSONObject invited = invitedUser(app);
        // The invited user orders product c3.
        app.server.send(invited.getString("token"), "/trade/api/v1/2003", new JSONObject().fluentPut("productId", "c3").fluentPut("payChannel", "2"));
        app.server.markOrderPaid(app.server.lastOrderId(invited.getString("userId"))); // 10% of 9800 goes to her pool
        // Leaves the share screen so that reopening it reads the new pool.
        app.click("toBack");
        app.current = main;
        app.click("share");
        app.follow();
        // Example: 10% of 9800 cents is 980, shown in units of 100 as 9.8 coins.
        assertTrue(app.texts().contains("9.8金币"));
        app.click("tv_receive_award");
        // 9.8 is below the minimum named in the message, so the claim is refused.
        assertEquals("提现不能小于10000金币哦，小姐姐继续加油哦~", ShadowToast.getTextOfLatestToast());
    }
}
