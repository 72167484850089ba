/*
 * Logs in the first phone account, opens its own moments through the second main tab's
 * tv_my_dynamic button, and checks DynamicMineListActivity's list and count label. It then deletes
 * a moment from its detail page and checks the count and app.server's reply. Each test builds its
 * own AppDriver. SmallVideoFragmentTest's click helper settles the looper after each tap, so
 * follow() can pick up the activity just started.
 */
package com.sh.ylchat.ui.smallvideopage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.R;
import com.sh.ylchat.ui.smallvideopage.fragment.SmallVideoFragmentTest;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicMineListActivityTest {

    @Test
    public void anAnchorSeesHerOwnMoments() {
        AppDriver app = new AppDriver();
        app.loginPhone("13800000001", "123456");
        SmallVideoFragmentTest.click(app, SmallVideoFragmentTest.openTab(app), "tv_my_dynamic");
        assertTrue(app.follow() instanceof DynamicMineListActivity);
        assertTrue(app.texts().contains("Good morning everyone!"));
        // The count label is the number, a space, then the string_bar_dynamics text, so one moment
        // reads as "1 " plus that string.
        assertTrue(app.texts().contains("1 " + app.current.getString(R.string.string_bar_dynamics)));
    }

    @Test
    public void anAuthorDeletesHerMomentFromItsDetail() {
        AppDriver app = new AppDriver();
        app.loginPhone("13800000001", "123456");
        SmallVideoFragmentTest.click(app, SmallVideoFragmentTest.openTab(app), "tv_my_dynamic");
        // The list activity is kept so that returnTo can bring it back after the detail page
        // closes, and its count label can be read again.
        Activity mine = app.follow();
        ListView lv = (ListView) app.find("lv");
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        app.follow();
        app.click("iv_right");
        SmallVideoFragmentTest.confirm(app);
        app.returnTo(mine);
        assertTrue(app.texts().contains("0 " + app.current.getString(R.string.string_bar_dynamics)));
        // The 8122 reply, read with the stored token, is expected to list no items once the only
        // moment is gone.
        assertEquals(0, app.server.send(UserSPManager.getVlaueByKey("token"), "8122", new JSONObject()).getJSONObject("body").getJSONArray("items").size());
    }
}
