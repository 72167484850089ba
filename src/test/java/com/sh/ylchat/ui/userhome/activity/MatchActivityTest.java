/*
 * Taps the home page's rl_random_video as a tourist to reach MatchActivity and waits for a matched
 * anchor. It checks which controls show before and after the match, and that video_chat_now_tv
 * starts AVChatActivity. matchAndCall is the shared path, also used by MatchVideoActivityTest, and
 * grants camera and audio permissions before any tap.
 */
package com.sh.ylchat.ui.userhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.sh.ylchat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest {

    /** From the home tab's random-video button to the matched anchor; "video chat now" asks for the call. */
    static void matchAndCall(AppDriver app) {
        // Granting these up front keeps the call path from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppDriver.find(AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 0), "rl_random_video").performClick();
        assertTrue(app.follow() instanceof MatchActivity);
        // The match arrives after a delay, so the loop moves the main looper on by 500 ms at a
        // time until nick_name_tv has text. At most 30 steps run, so the wait is 15 s of simulated
        // time.
        for (int i = 0; i < 30 && ((TextView) app.find("nick_name_tv")).getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        app.click("video_chat_now_tv");
    }

    /** While it matches, "video chat now" and "rematch" are hidden; they show with the matched anchor. */
    @Test
    public void callAndRematchShowOnlyOnceAnAnchorIsMatched() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        android.view.View random = AppDriver.find(AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 0), "rl_random_video");
        assertTrue(random.isShown());
        random.performClick();
        assertTrue(app.follow() instanceof MatchActivity);
        // Right after opening, before any time passes, the match is still running, so neither
        // action may show while quit_tv does.
        assertFalse(app.find("video_chat_now_tv").isShown() || app.find("rematch_tv").isShown());
        assertTrue(app.find("quit_tv").isShown());
        // The same 500 ms steps, at most 30, this time waiting for video_chat_now_tv to become
        // shown.
        for (int i = 0; i < 30 && !app.find("video_chat_now_tv").isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(((TextView) app.find("nick_name_tv")).getText().length() > 0 && app.find("nick_name_tv").isShown());
        int[] at = new int[2];
        app.find("rematch_tv").getLocationOnScreen(at);
        // The button's screen y plus its height must not pass the decor view's height, so
        // rematch_tv is not cut off at the bottom.
        assertTrue(app.find("rematch_tv").isShown() && at[1] + app.find("rematch_tv").getHeight() <= app.current.getWindow().getDecorView().getHeight());
    }

    @Test
    public void newUserIsMatchedWithAnOnlineAnchorAndCallsWithTheFreeCall() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        matchAndCall(app);
        // The started intent read here must name the call screen, which shows the tourist's call
        // went straight through.
        assertEquals("com.sh.ylchat.ui.avchat.activity.AVChatActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
