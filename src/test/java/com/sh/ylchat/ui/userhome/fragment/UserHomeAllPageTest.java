/*
 * Checks the home page's Hot list, content page 1. Online anchors come before offline ones, and an
 * online anchor's call icon starts AVChatActivity for a tourist. A phone account without free call
 * or coins gets the ￥6.00 coin offer instead, and every card's picture ends up as a bitmap. The
 * two call tests grant camera and audio permissions first, so neither call stops at a permission
 * request.
 */
package com.sh.ylchat.ui.userhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.ylchat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserHomeAllPageTest {

    @Test
    public void hotListPutsOnlineAnchorsFirstAndTheirCallIconStartsTheFreeCall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppDriver app = new AppDriver();
        View home = AppDriver.page(app.loginTourist("iv_sex_male").getWindow().getDecorView(), "vp_content", 0);
        ViewGroup list = (ViewGroup) AppDriver.find(AppDriver.page(home, "content", 1), "speical_list");
        StringBuilder states = new StringBuilder();
        // Each card's online_status_tv text is added with a trailing comma, so six cards give six
        // entries, each ending in a comma.
        for (int i = 0; i < list.getChildCount(); i++) states.append(((TextView) AppDriver.find(list.getChildAt(i), "online_status_tv")).getText()).append(',');
        // The expected string puts the four online anchors first and the two offline ones after
        // them, in list order.
        assertEquals("在线,在线,在线,在线,离线,离线,", states.toString());
        // Card 0 is online after the ordering check above, so its call icon must start a call.
        AppDriver.find(list.getChildAt(0), "img_online_status").performClick();
        app.settle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.sh.ylchat.ui.avchat.activity.AVChatActivity", call.getComponent().getClassName());
    }

    /** On a phone the first Hot card shows whole: its picture, name and call icon, the marks laid over the picture. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void callIconGivesAUserWithoutFreeCallOrCoinsTheCoinOffer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppDriver app = new AppDriver();
        View home = AppDriver.page(app.loginPhone("13900000001", "123456").getWindow().getDecorView(), "vp_content", 0);
        ViewGroup list = (ViewGroup) AppDriver.find(AppDriver.page(home, "content", 1), "speical_list");
        // Each of the first card's frame, picture, name and call icon must be fully on screen
        // before the icon is tapped.
        for (String id : new String[]{"rl_item", "gImage", "name", "img_online_status"}) AppDriver.assertOnScreen(AppDriver.find(list.getChildAt(0), id));
        AppDriver.find(list.getChildAt(0), "img_online_status").performClick();
        app.settle();
        // No activity was started, so the tap stops at the coin dialog rather than opening a call.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(app.texts().toString(), app.texts().contains("￥6.00"));
    }

    @Test
    public void hotListShowsEachAnchorsPicture() {
        AppDriver app = new AppDriver();
        View home = AppDriver.page(app.loginTourist("iv_sex_male").getWindow().getDecorView(), "vp_content", 0);
        ViewGroup list = (ViewGroup) AppDriver.find(AppDriver.page(home, "content", 1), "speical_list");
        boolean shown = false;
        // At most 20 settles are tried; a pass counts only if the list has cards and every gImage
        // holds a BitmapDrawable.
        for (int tries = 0; tries < 20 && !shown; tries++) { // pictures arrive on their own thread
            app.settle();
            // Starting from the child count makes an empty list fail the pass; the &= below then
            // lets any missing picture fail it too.
            shown = list.getChildCount() > 0;
            for (int i = 0; i < list.getChildCount(); i++)
                shown &= ((android.widget.ImageView) AppDriver.find(list.getChildAt(i), "gImage")).getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
        }
        assertTrue(shown);
    }
}
