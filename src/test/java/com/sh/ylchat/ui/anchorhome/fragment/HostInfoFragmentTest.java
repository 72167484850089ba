/*
 * Tests for the anchor's own profile tab (tab4). Each test waits for one of her moments to show,
 * which means the profile data has loaded. At phone size the first test checks her name, id and
 * bio, then the layout: the title row sits at the top and the page scrolls to each part. It then
 * opens her media grid. The second test checks the age badge shown for another anchor.
 */
package com.sh.ylchat.ui.anchorhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.userinfo.activity.UserInfoActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HostInfoFragmentTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anchorsOwnTabShowsHerProfileMediaAndMoments() {
        AppDriver app = new AppDriver();
        app.loginPhone("13800000001", "123456");
        app.click("tab4");
        // Waits until this moment's text is on screen.
        UserInfoActivityTest.await(app, "Good morning everyone!");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Lina", "100001", "Love music and long talks")));
        // on a phone: the title row opens the tab, with no second Back/Right pair, and the tab scrolls to the rest
        View me = AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 4);
        // Window coordinates of the page and its title row; index 1 holds the y value.
        int[] top = new int[2], title = new int[2];
        me.getLocationInWindow(top);
        AppDriver.find(me, "rl_title").getLocationInWindow(title);
        // The allowed gap is 16 dp turned into pixels, for example 32 px at density 2.
        assertTrue("empty band above the title row", title[1] - top[1] < me.getResources().getDisplayMetrics().density * 16);
        assertFalse(AppDriver.find(me, "iv_back").isShown() || AppDriver.find(me, "iv_right").isShown());
        for (String id : new String[]{"rl_back", "tv_name", "rl_right", "tv_user_age", "tv_user_id", "tv_price", "tv_voice_price",
                "ll_protect_list", "rl_show", "rl_moments", "vp_content"}) {
            AppDriver.assertOnScreen(AppDriver.find(me, id));
        }
        app.click("rl_show");
        // The media grid of the show screen; four children means four items are shown.
        android.view.ViewGroup grid = app.current.findViewById(com.sh.ylchat.R.id.rv);
        assertEquals(4, grid.getChildCount());
        assertEquals(android.view.View.GONE, app.find("ll_upload_not_meet").getVisibility());
    }

    @Test
    public void anchorsOwnTabShowsHerAgeFromHerBirthday() {
        AppDriver app = new AppDriver();
        app.loginPhone("13800000003", "123456"); // Sofia, 22
        app.click("tab4");
        UserInfoActivityTest.await(app, "Dancer, coffee lover");
        java.util.List<String> shown = app.texts();
        // The badge is the text just before her id in the on-screen order; on failure the whole
        // list is printed.
        assertEquals(shown.toString(), "22", shown.get(shown.indexOf("100003") - 1)); // the badge before her id
    }
}
