/*
 * Checks the blacklist screen. Another client blocks account 100002 with request 8013, then the
 * account for 13900000001 signs in, opens the blacklist from the mine tab (page index 4), sees
 * Maya and removes her. The removal is confirmed three ways: the toast, the empty view
 * ll_no_balck, and the server's 1068 reply, whose inBlacklist must read 0.
 */
package com.sh.ylchat.ui.minepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.anchorhome.OtherUser;
import com.sh.ylchat.ui.minepage.fragment.UserNewFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlackActivityTest {

    @Test
    public void blockedUserIsListedAndUnblocked() {
        AppDriver app = new AppDriver();
        OtherUser tom = new OtherUser(app.server);
        tom.send("8013", "toUserId", "100002"); // Tom blocks Maya from his own client
        app.loginPhone("13900000001", "123456");
        Activity main = app.current;
        app.click("tab4");
        View mine = com.sh.ylchat.AppDriver.page(main.getWindow().getDecorView(), "vp_content", 4);
        assertTrue(UserNewFragmentTest.open(app, mine, "rl_black") instanceof BlackActivity);
        assertTrue(app.texts().contains("Maya"));
        app.click("tv_delete_blacklist");
        assertEquals("Remove success", ShadowToast.getTextOfLatestToast());
        assertTrue(app.find("ll_no_balck").isShown());
        String token = com.sh.ylchat.utils.UserSPManager.getVlaueByKey("token");
        com.alibaba.fastjson.JSONObject p = new com.alibaba.fastjson.JSONObject();
        p.put("toUserId", "100002");
        assertEquals("0", app.server.send(token, "/user/api/v1/1068", p).getJSONObject("body").getString("inBlacklist"));
    }
}
