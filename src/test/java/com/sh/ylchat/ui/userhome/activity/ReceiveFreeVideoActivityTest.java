/*
 * Checks that a tourist signing up fresh is shown ReceiveFreeVideoActivity, whose opened gift
 * offers a free 60 s video chat, and that a returning phone account never sees it. The new-tourist
 * path walks the login choices step by step. The gift only comes after the first become-VIP page
 * is given up and the first opened activity is back in front.
 */
package com.sh.ylchat.ui.userhome.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.member.FirstBecomeVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiveFreeVideoActivityTest {

    @Test
    public void newTouristIsGivenTheFreeCallGift() {
        AppDriver app = new AppDriver();
        app.toLoginChoices();
        app.click("tv_tourist_login");
        app.follow();
        app.click("iv_sex_male");
        app.click("tv_enter");
        // followAll collects each activity started by entering; the first one is kept so the test
        // can return to it after giving up VIP.
        List<Activity> opened = app.followAll();
        // The first become-VIP page comes first; giving it up lets the gift open.
        assertTrue(opened.toString(), app.current instanceof FirstBecomeVipActivity);
        app.click("img_return");
        app.click("tv_give_up");
        // One second of simulated time lets the give-up finish before the earlier activity is
        // brought back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.returnTo(opened.get(0));
        // The gift page opens after a delay, so 4 s pass before follow() looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity gift = app.follow();
        assertTrue(String.valueOf(gift), gift instanceof ReceiveFreeVideoActivity);
        app.click("img_open_gift");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(app.texts().toString(), app.texts().contains("Free 60 s video chat"));
        app.click("tv_buy");
        // After tv_buy the gift page must be finishing.
        assertTrue(gift.isFinishing());
    }

    @Test
    public void returningUserIsNotGivenTheGift() {
        AppDriver app = new AppDriver();
        app.loginPhone("13900000001", "123456");
        // The same 4 s the new tourist waits, so a gift would have started by now if it were due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (Activity a : app.followAll()) assertFalse(a instanceof ReceiveFreeVideoActivity);
    }
}
