/*
 * Checks that the anchor's user list includes a newly registered user and the seeded Tom, and that
 * its anchor tab lists Maya.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Test
    public void listsTheUsersAndAnchorsTheServerHolds() {
        AppDriver app = new AppDriver();
        // The request gives no nick, so the new user's nick is read from the reply instead of
        // being fixed in the test.
        String nick = app.server.send(null, "/user/api/v1/1024", new JSONObject().fluentPut("sex", "1").fluentPut("loginType", "10"))
                .getJSONObject("body").getString("nick"); // a new user registers
        app.loginPhone("13800000001", "123456");
        app.click("ll_video");
        app.follow();
        assertTrue(app.texts().contains(nick));
        assertTrue(app.texts().contains("Tom"));
        app.click("ll_anchor");
        assertTrue(app.texts().contains("Maya"));
    }
}
