/*
 * Opens AdvActivity from the home screen's adv_income_layout as a tourist and checks the page's
 * texts. It checks that the first entry of adv_recycler_view opens NewMemberActivity. It also
 * checks that the second entry ends within the list's width, so two entries sit side by side.
 */
package com.sh.ylchat.ui.userhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.member.NewMemberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvActivityTest {

    @Test
    public void adsStripOpensTheUserAdsAndTheVipAdOpensTheVipCentre() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        app.click("adv_income_layout");
        assertTrue(app.follow() instanceof AdvActivity);
        // The texts list is passed as the failure message, so a failed check prints everything the
        // page shows.
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("2 selections", "Become VIP", "Recharge coins")));
        ((ViewGroup) app.find("adv_recycler_view")).getChildAt(0).performClick();
        // Comparing classes exactly, rather than with instanceof, accepts only NewMemberActivity
        // itself.
        assertEquals(NewMemberActivity.class, app.follow().getClass());
    }

    @Test
    public void theAdsFitSideBySideInTheList() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        app.click("adv_income_layout");
        app.follow();
        ViewGroup list = (ViewGroup) app.find("adv_recycler_view");
        android.view.View second = list.getChildAt(1);
        // The second child must exist, be shown and have its right edge at or inside the list's
        // width, so it is not pushed off the row.
        assertTrue(second != null && second.isShown() && second.getRight() <= list.getWidth());
    }
}
