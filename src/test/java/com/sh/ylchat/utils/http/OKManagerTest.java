/*
 * A Robolectric test of session expiry. The seeded user signs in and opens the mine tab. The same
 * account then signs in again straight on the server, and the next request from the app must end
 * the local session: it shows the expiry toast, starts SplashActivity and clears the stored token.
 */
package com.sh.ylchat.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.activity.SplashActivity;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OKManagerTest {

    @Test
    public void aLoginElsewhereEndsThisSessionAtTheNextRequest() {
        AppDriver app = new AppDriver();
        Activity main = app.loginPhone("13900000001", "123456");
        // Every screen started by the login is followed, then main is made current again, so tab4
        // is clicked on the main screen.
        app.followAll();
        app.current = main;
        app.click("tab4");
        // Page 4 of vp_content is the mine tab's view. rl_disturb is looked up inside it.
        View mine = AppDriver.page(main.getWindow().getDecorView(), "vp_content", 4);
        JSONObject p = new JSONObject();
        p.put("loginType", "11");
        p.put("phoneNumber", "13900000001");
        p.put("passWord", "123456");
        // The request carries no token and uses the same phone and password. The server now holds
        // a newer session, and the one the app stored is no longer current.
        app.server.send(null, "/user/api/v1/1023", p); // the same account signs in on another phone
        // This tap makes the next request with the old token, and its reply is what triggers the
        // toast and the return to SplashActivity.
        AppDriver.find(mine, "rl_disturb").performClick();
        app.settle();
        assertEquals("身份已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(app.follow() instanceof SplashActivity);
        assertEquals("", UserSPManager.getVlaueByKey("token"));
    }
}
