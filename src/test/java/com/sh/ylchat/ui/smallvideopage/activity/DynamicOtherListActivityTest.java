/*
 * Has a second account like and comment on the first account's moment through app.server, then
 * checks the unread badge on the second main tab. It checks that tv_new_num opens
 * DynamicOtherListActivity with that news and leaves DynamicTable's unread count at zero. It also
 * checks that the moment's ll_zan, on its detail page, opens the same activity listing who liked
 * it.
 */
package com.sh.ylchat.ui.smallvideopage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.R;
import com.sh.ylchat.db.DynamicTable;
import com.sh.ylchat.ui.smallvideopage.fragment.SmallVideoFragmentTest;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicOtherListActivityTest {

    @Test
    public void newsOfALikeAndACommentThenTheLikers() {
        AppDriver app = new AppDriver();
        app.loginPhone("13800000001", "123456");
        // Item 0 of the 8122 reply, read with the first account's stored token, gives the momentId
        // that the other account then likes and comments on.
        String momentId = app.server.send(UserSPManager.getVlaueByKey("token"), "8122", new JSONObject())
                .getJSONObject("body").getJSONArray("items").getJSONObject(0).getString("momentId");
        String maya = SmallVideoFragmentTest.tokenOf(app, "13800000002");
        app.server.send(maya, "8114", new JSONObject().fluentPut("momentId", momentId));
        app.server.send(maya, "/user/api/v1/1006", new JSONObject().fluentPut("momentId", momentId).fluentPut("content", "So sweet").fluentPut("type", "2"));
        // Two actions were sent from the other account; settle lets the client catch up before the
        // tab is opened and its badge is expected to read "+2".
        app.settle();
        View tab = SmallVideoFragmentTest.openTab(app);
        assertTrue(AppDriver.texts(tab).contains("+2"));
        SmallVideoFragmentTest.click(app, tab, "tv_my_dynamic");
        Activity mine = app.follow();
        app.click("tv_new_num");
        assertTrue(app.follow() instanceof DynamicOtherListActivity);
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Maya", "So sweet", app.current.getString(R.string.string_liked_you))));
        assertEquals(0, DynamicTable.getUnreadMsg());
        // The news activity is left on top; pointing app.current back at the kept list activity
        // makes find search the list's views instead.
        app.current = mine;
        ListView lv = (ListView) app.find("lv");
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        app.follow();
        app.click("ll_zan");
        assertTrue(app.follow() instanceof DynamicOtherListActivity);
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Maya", "VN")));
    }
}
