/*
 * On a phone-sized screen, checks the tourist's home page. It shows the online-anchor teaser and
 * hides the left-top banner. The first Hot card's parts are on screen and the banner has two
 * pages. Each of the three content pages lists the same two anchors.
 */
package com.sh.ylchat.ui.userhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.sh.ylchat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserFirstFragmentTest {

    /** On a phone the first Home screen shows no empty banner strip, and its first card shows picture and name. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeShowsTeaserBannerAndItsThreeLists() {
        AppDriver app = new AppDriver();
        View home = AppDriver.page(app.loginTourist("iv_sex_male").getWindow().getDecorView(), "vp_content", 0);
        assertTrue(AppDriver.texts(home).contains("4 位主播在线"));
        View hot = AppDriver.page(home, "content", 1);
        assertFalse(AppDriver.find(home, "first_left_top_banner").isShown());
        // Content page 1 is the Hot page; its speical_list's first child is the card checked part
        // by part.
        View card = ((ViewGroup) AppDriver.find(hot, "speical_list")).getChildAt(0);
        for (String id : new String[]{"rl_item", "gImage", "name"}) AppDriver.assertOnScreen(AppDriver.find(card, id));
        // The banner view's first child is its ViewPager, whose adapter count is the number of
        // banner pages.
        assertEquals(2, ((ViewPager) ((ViewGroup) AppDriver.find(hot, "banner")).getChildAt(0)).getAdapter().getCount());
        // ll_video_show and ll_moments bring content pages 0 and 2 forward so that each page has
        // been shown before the loop reads all three.
        app.click("ll_video_show");
        app.click("ll_moments");
        for (int i = 0; i < 3; i++) {
            List<String> shown = AppDriver.texts(AppDriver.page(home, "content", i));
            // The failure message gives the page index and its texts, so a failing page is easy to
            // tell apart.
            assertTrue(i + " " + shown, shown.contains("Lina") && shown.contains("Elena"));
        }
    }
}
