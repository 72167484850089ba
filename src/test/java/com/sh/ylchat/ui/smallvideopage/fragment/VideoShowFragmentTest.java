/*
 * Checks that the tourist's video feed, page 0 of the second main tab, shows a play count, and
 * that tapping rl_item2, the right clip of the first row, opens ShowVideoActivity on that clip.
 */
package com.sh.ylchat.ui.smallvideopage.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.smallvideopage.activity.ShowVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoShowFragmentTest {

    @Test
    public void feedListsVideosAndTappingOneOpensThePlayerOnIt() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        View feed = AppDriver.page(SmallVideoFragmentTest.openTab(app), "vp_content", 0);
        // The leading space is part of the play-count text as the feed shows it, so the match must
        // include it.
        assertTrue(AppDriver.texts(feed).contains(" 189次播放"));
        SmallVideoFragmentTest.click(app, feed, "rl_item2");
        assertTrue(app.follow() instanceof ShowVideoActivity);
        assertTrue(app.texts().contains("Nora"));
    }
}
