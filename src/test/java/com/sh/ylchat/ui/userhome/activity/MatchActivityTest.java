package com.sh.ylchat.ui.userhome.activity;

import static org.junit.Assert.assertEquals;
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppDriver.find(AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 0), "rl_random_video").performClick();
        assertTrue(app.follow() instanceof MatchActivity);
        for (int i = 0; i < 30 && ((TextView) app.find("nick_name_tv")).getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        app.click("video_chat_now_tv");
    }

    @Test
    public void newUserIsMatchedWithAnOnlineAnchorAndCallsWithTheFreeCall() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        matchAndCall(app);
        assertEquals("com.sh.ylchat.ui.avchat.activity.AVChatActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
