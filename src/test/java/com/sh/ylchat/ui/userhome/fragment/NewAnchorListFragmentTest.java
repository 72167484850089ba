/*
 * On a 360 by 640 dp screen, brings the home page's first content page forward with ll_video_show
 * and expects six anchors in its speical_list. It checks that the first card's frame, picture and
 * name are on screen. Tapping the card must open UserInfoActivity showing the same name.
 */
package com.sh.ylchat.ui.userhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.userinfo.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NewAnchorListFragmentTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void newAnchorsListAllSeededAnchorsAndAnItemOpensTheProfile() {
        AppDriver app = new AppDriver();
        View home = AppDriver.page(app.loginTourist("iv_sex_male").getWindow().getDecorView(), "vp_content", 0);
        app.click("ll_video_show");
        // home is page 0 of vp_content, and page 0 of its own content pager holds this list.
        ViewGroup list = (ViewGroup) AppDriver.find(AppDriver.page(home, "content", 0), "speical_list");
        assertEquals(6, list.getChildCount());
        for (String id : new String[]{"rl_item", "gImage", "name"}) AppDriver.assertOnScreen(AppDriver.find(list.getChildAt(0), id));
        // The name is read before the tap so the profile can be matched against the card it came
        // from.
        String nick = ((android.widget.TextView) AppDriver.find(list.getChildAt(0), "name")).getText().toString();
        AppDriver.find(list.getChildAt(0), "rl_item").performClick();
        Activity profile = app.follow();
        assertTrue(profile instanceof UserInfoActivity);
        assertTrue(app.texts().toString(), app.texts().contains(nick));
    }
}
