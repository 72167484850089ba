/*
 * Tests for the ranking tab (tab2). A seeded gift makes anchor Maya the day's only earner and Tom
 * the day's only giver. The day page of the rank pager lists earners first, and ll_supporter
 * switches the same page to the givers. The tests check the first place, hide the empty second and
 * third slots, and show a country image for the top giver.
 */
package com.sh.ylchat.ui.anchorhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        // Maya keeps 60% of the 1000, so she is ranked with 600.
        new OtherUser(app.server).gives("100002", "c1", "g3"); // Maya earns 600, Tom spends 1000
        app.loginPhone("13800000001", "123456");
        app.click("tab2");
        // Page 0 of the rank pager is today's ranking.
        View day = AppDriver.page(app.current.getWindow().getDecorView(), "vp_rank", 0);
        assertEquals("Maya", text(day, "tv_rank_username_no1"));
        assertEquals("600", text(day, "tv_integral_no1"));
        // The switch refills the same page view, so day still points at the shown list.
        app.click("ll_supporter");
        assertEquals("Tom", text(day, "tv_rank_username_no1"));
        assertEquals("1000", text(day, "tv_integral_no1"));
    }

    @Test
    public void podiumSlotsWithoutAnEntryShowNoAvatarNameOrScore() {
        AppDriver app = new AppDriver();
        new OtherUser(app.server).gives("100002", "c1", "g3"); // only Maya earns today
        app.loginPhone("13800000001", "123456");
        app.click("tab2");
        View day = AppDriver.page(app.current.getWindow().getDecorView(), "vp_rank", 0);
        assertTrue(AppDriver.find(day, "tv_rank_username_no1").isShown());
        // With one earner, slots two and three have no entry; each id is the failure message.
        for (String id : new String[]{"img_rank_no2", "tv_rank_username_no2", "tv_integral_no2", "img_rank_no3", "tv_rank_username_no3", "tv_integral_no3"})
            assertFalse(id, AppDriver.find(day, id).isShown());
    }

    /** The users' ranking marks each user's country; without flag pictures it shows the placeholder image. */
    @Test
    public void usersRankingMarksTheTopUsersCountry() {
        AppDriver app = new AppDriver();
        new OtherUser(app.server).gives("100002", "c1", "g3");
        app.loginPhone("13800000001", "123456");
        app.click("tab2");
        app.click("ll_supporter");
        View day = AppDriver.page(app.current.getWindow().getDecorView(), "vp_rank", 0);
        assertTrue(AppDriver.find(day, "iv_online_state1").isShown());
        // A placeholder image still counts here, since no flag pictures are present.
        assertTrue(((android.widget.ImageView) AppDriver.find(day, "iv_online_state1")).getDrawable() != null);
    }
}
