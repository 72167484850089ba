/*
 * A Robolectric test that opens the first anchor's profile, plays the video shown in its photo
 * banner and expects UserVideoActivity to start. From there, the page's video button must start
 * AVChatActivity. Camera and microphone are granted first, so the call is not held at a permission
 * request.
 */
package com.sh.ylchat.ui.userinfo.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserVideoActivityTest {

    @Test
    public void profileVideoOpensAndItsCallButtonCallsTheAnchor() {
        AppDriver app = new AppDriver();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        app.loginTourist("iv_sex_male");
        UserInfoActivityTest.openLina(app);
        ViewGroup banner = app.current.findViewById(R.id.host_new_viewpager);
        // Every banner child whose play_video_layout is VISIBLE is clicked. Each child must
        // contain that view, or the lookup returns null and the test throws.
        for (int i = 0; i < banner.getChildCount(); i++) {
            View play = banner.getChildAt(i).findViewById(R.id.play_video_layout);
            if (play.getVisibility() == View.VISIBLE) play.performClick();
        }
        assertTrue(app.follow() instanceof UserVideoActivity);
        app.click("img_video");
        assertTrue(app.follow() instanceof com.sh.ylchat.ui.avchat.activity.AVChatActivity);
    }
}
