package com.sh.ylchat.ui.anchorhome.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.anchorhome.OtherUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewRankFragmentTest {

    private static String text(View page, String id) {
        return ((TextView) AppDriver.find(page, id)).getText().toString();
    }

    @Test
    public void todaysRankingShowsTheEarningAnchorAndTheGivingUser() {
        AppDriver app = new AppDriver();
        new OtherUser(app.server).gives("100002", "c1", "g3"); // Maya earns 600, Tom spends 1000
        app.loginPhone("13800000001", "123456");
        app.click("tab2");
        View day = AppDriver.page(app.current.getWindow().getDecorView(), "vp_rank", 0);
        assertEquals("Maya", text(day, "tv_rank_username_no1"));
        assertEquals("600", text(day, "tv_integral_no1"));
        app.click("ll_supporter");
        assertEquals("Tom", text(day, "tv_rank_username_no1"));
        assertEquals("1000", text(day, "tv_integral_no1"));
    }
}
