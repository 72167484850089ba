/*
 * Brings the second main tab's moments page forward with ll_moments as a tourist, then likes the
 * first moment in its list. It checks the like in app.server's 1041 reply and in the row's own
 * text, then opens DynamicInfoActivity from that row. The row is opened through performItemClick,
 * the ListView's item-click path, rather than a click on a child view.
 */
package com.sh.ylchat.ui.smallvideopage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.smallvideopage.activity.DynamicInfoActivity;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicAllListFragmentTest {

    @Test
    public void likingAMomentInTheListCountsAndItsDetailOpens() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        View tab = SmallVideoFragmentTest.openTab(app);
        SmallVideoFragmentTest.click(app, tab, "ll_moments");
        // Page 1 of vp_content is the moments page that ll_moments brings forward; its lv holds
        // the moments.
        ListView lv = (ListView) AppDriver.find(AppDriver.page(tab, "vp_content", 1), "lv");
        SmallVideoFragmentTest.click(app, lv.getChildAt(0), "tv_like_state");
        JSONObject body = app.server.send(UserSPManager.getVlaueByKey("token"), "/user/api/v1/1041", new JSONObject())
                .getJSONObject("body").getJSONArray("anchorMomentList").getJSONObject(0);
        assertEquals("true", body.getString("moment_is_like"));
        // The row's texts must now include "1", the like count after this single like.
        assertTrue(AppDriver.texts(lv.getChildAt(0)).contains("1"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertTrue(app.follow() instanceof DynamicInfoActivity);
        assertTrue(app.texts().contains("New dance practice"));
    }
}
