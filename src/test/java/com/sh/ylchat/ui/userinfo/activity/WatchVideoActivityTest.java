/*
 * A Robolectric test that opens a video from the alternative profile page. openGridItem, also
 * usable from other tests, sets the stored profile_page value, opens the anchor from the home list
 * and taps one cell of the profile grid. The test then checks that a user with no coins stays
 * locked out and is sent to recharge, while a user whose bought coins are marked paid on the
 * server unlocks the video.
 */
package com.sh.ylchat.ui.userinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.R;
import com.sh.ylchat.ui.minepage.activity.RechargeActivity;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchVideoActivityTest {

    /** With the "new_page" profile setting the home list opens HostInfoActivity; taps item n of its photo grid. */
    public static Activity openGridItem(AppDriver app, int n) {
        // The value is saved before the row is tapped, so the profile that opens is
        // HostInfoActivity.
        UserSPManager.saveVlaueByKey("profile_page", "new_page");
        UserInfoActivityTest.itemShowing(app.current.getWindow().getDecorView(), "Lina").performClick();
        app.settle();
        assertTrue(app.follow() instanceof HostInfoActivity);
        // This page writes the ID with an ASCII colon and a space, unlike the full-width colon on
        // UserInfoActivity.
        UserInfoActivityTest.await(app, "ID: 100001");
        RecyclerView grid = app.current.findViewById(R.id.rv);
        // n indexes the grid's laid-out children, not adapter positions, so the cell must already
        // be on screen.
        grid.getChildAt(n).performClick();
        app.settle();
        return app.follow();
    }

    @Test
    public void lockedVideoStaysLockedWithoutCoinsAndOpensWhenPaid() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        assertTrue(openGridItem(app, 3) instanceof WatchVideoActivity);
        assertEquals(View.VISIBLE, app.find("rl_lock").getVisibility());
        app.click("ll_pay_coin");
        assertTrue(app.follow() instanceof RechargeActivity);

        app = new AppDriver();
        app.loginPhone("13900000001", "123456");
        // The order is made and marked paid on the server before the grid item opens, so the
        // second user already has coins when paying to unlock.
        app.server.send(UserSPManager.getVlaueByKey("token"), "/trade/api/v1/2003", new JSONObject().fluentPut("productId", "c1").fluentPut("payChannel", "2"));
        app.server.markOrderPaid(app.server.lastOrderId("200001"));
        openGridItem(app, 3);
        app.click("ll_pay_coin");
        assertEquals(View.GONE, app.find("rl_lock").getVisibility());
    }
}
