/*
 * Tests for the anchor's home tab. The first test checks the balance, gift and guard counts
 * against a seeded gift. The next tests cover the callback list of users who called while her
 * status was off: its layout and contrast at phone size, a call back that opens the call screen,
 * the server's refusal when the caller has no coins, and the right user reached after an earlier
 * row expires. newUserCalls registers and dials as a fresh user, and waitUntil steps app time
 * until a row appears or goes. The last test checks that a voice-only anchor cannot start a mass
 * call.
 */
package com.sh.ylchat.ui.anchorhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.anchorhome.OtherUser;
import com.sh.ylchat.ui.avchat.activity.AVChatActivity;
import com.sh.ylchat.ui.member.NewMemberActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NewAnchorInfoFragmentTest {

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void homeShowsBalanceGiftsAndGuardsFromTheServer() {
        AppDriver app = new AppDriver();
        new OtherUser(app.server).gives("100001", "c1", "g3"); // 1000 cents, the anchor keeps 60%
        app.loginPhone("13800000001", "123456");
        // She keeps 600 of the 1000 cents, which shows as 6 on the balance.
        assertEquals("6", text(app, "tv_balance"));
        assertEquals("1", text(app, "tv_gift"));
        assertEquals("1", text(app, "tv_sh"));
        assertEquals("收入:60", text(app, "tv_video_price"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void callsBackAUserWhoCouldNotReachHer() {
        AppDriver app = new AppDriver();
        OtherUser tom = new OtherUser(app.server);
        // Buying coins lets the call back to Tom connect; the test below skips this and gets the
        // no-balance refusal.
        tom.buys("c2");
        app.loginPhone("13800000001", "123456");
        app.click("img_online_status"); // camera off: users can't reach her
        // The server rejects Tom's call with this retCode; settling afterwards lets the home list
        // show his row.
        assertEquals("-970", tom.send("8066", "toUserId", "100001", "call_type", "B").getJSONObject("result").getString("retCode"));
        app.settle();
        java.util.List<String> row = AppDriver.texts(app.find("lv_content"));
        assertTrue(row.contains("Tom"));
        assertTrue(row.contains("Sent you a video invitation"));
        // on a phone the home scrolls to each part: the rating, Share and the banner above the tab bar
        View home = AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 0);
        for (String id : new String[]{"evaluate_star_1", "evaluate_star_5", "evaluate_score_tv", "share", "banner"}) {
            AppDriver.assertOnScreen(AppDriver.find(home, id));
        }
        ViewGroup list = (ViewGroup) AppDriver.find(home, "lv_content");
        AppDriver.assertOnScreen(list.getChildAt(0)); // the waiting user's whole row
        AppDriver.assertOnScreen(AppDriver.find(list, "iv_call"));
        // the coloured request line reads on the ground behind it
        TextView content = (TextView) AppDriver.find(list, "tv_content");
        View ground = content;
        while (ground.getBackground() == null) ground = (View) ground.getParent();
        double c = NewMemberActivityTest.contrast(content.getCurrentTextColor(), NewMemberActivityTest.fill(ground.getBackground()));
        // 4.5:1 is the WCAG AA contrast minimum for normal text.
        assertTrue("request line on its ground: " + c, c >= 4.5);
        app.click("iv_call");
        assertTrue(app.follow() instanceof AVChatActivity);
    }

    @Test
    public void callBackToAUserWithoutCoinsShowsTheServersReason() {
        AppDriver app = new AppDriver();
        OtherUser tom = new OtherUser(app.server);
        app.loginPhone("13800000001", "123456");
        app.click("img_online_status");
        // Tom has bought nothing here, so the call back is refused with the server's balance
        // message.
        tom.send("8066", "toUserId", "100001", "call_type", "B");
        app.settle();
        app.click("iv_call");
        assertEquals("对方余额不足", ShadowToast.getTextOfLatestToast());
    }

    /** A new user calls her while she can't be reached; returns the user's name. */
    private static String newUserCalls(AppDriver app) {
        // Registers a fresh user through the server's login call and takes its token and nick from
        // the response body.
        JSONObject user = app.server.send(null, "/user/api/v1/1024", new JSONObject().fluentPut("loginType", "10").fluentPut("sex", "1")).getJSONObject("body");
        // The new user then calls her with the same call type the other tests use.
        app.server.send(user.getString("token"), "8066", new JSONObject().fluentPut("toUserId", "100001").fluentPut("call_type", "B"));
        return user.getString("nick");
    }

    /** Lets the app's time pass in short steps until the list shows the name, or no longer does. */
    private static void waitUntil(View list, String name, boolean shown) throws InterruptedException {
        // Runs at most 80 rounds of 100 ms app time, with a 25 ms real sleep each round for other
        // threads; it returns quietly if the condition never holds, so callers assert afterwards.
        for (int i = 0; i < 80 && AppDriver.texts(list).contains(name) != shown; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void withTheFirstRowGoneTheSecondRowsCallCallsThatRowsUser() throws InterruptedException {
        AppDriver app = new AppDriver();
        OtherUser tom = new OtherUser(app.server);
        tom.buys("c2");
        app.loginPhone("13800000001", "123456");
        app.click("img_online_status");
        ViewGroup list = (ViewGroup) app.find("lv_content");
        String first = newUserCalls(app);
        waitUntil(list, first, true);
        // Moves the clock a second on, so the first row is older than the later rows and leaves
        // before them.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tom.send("8066", "toUserId", "100001", "call_type", "B");
        String third = newUserCalls(app); // a new user's free call would connect too
        waitUntil(list, third, true);
        assertTrue(AppDriver.texts(list).containsAll(Arrays.asList(first, "Tom", third)));
        waitUntil(list, first, false); // its row leaves 5 s after it came
        View call = null;
        // Tom's row is found by its text, because row positions shift once the first row has left.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains("Tom")) call = AppDriver.find(list.getChildAt(i), "iv_call");
        }
        AppDriver.assertOnScreen(call);
        call.performClick();
        app.settle();
        assertTrue(app.follow() instanceof AVChatActivity);
        // The call screen names the user being called back.
        assertTrue(app.texts().toString(), app.texts().contains("Tom"));
    }

    @Test
    public void voiceOnlyAnchorIsRefusedTheMassCall() {
        AppDriver app = new AppDriver();
        app.loginPhone("13800000005", "123456");
        app.click("ll_qunfa");
        // For this voice-only anchor the mass-call entry shows an unavailable panel and starts no
        // screen.
        assertTrue(app.find("ll_function_unavailable").isShown());
        assertEquals(null, app.follow());
    }
}
