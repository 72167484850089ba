/*
 * Checks that the anchor, signed in on MainActivity, is shown TaskCompleteActivity with its reward
 * when Tom's gift completes her daily gift task, and that dismissing it finishes the screen.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import static org.junit.Assert.assertTrue;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.anchorhome.OtherUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskCompleteActivityTest {

    @Test
    public void completingTheGiftTaskPopsUpTheReward() {
        AppDriver app = new AppDriver();
        OtherUser tom = new OtherUser(app.server);
        app.loginPhone("13800000001", "123456");
        tom.gives("100001", "c3", "g5"); // 12000 cents of gifts: the daily gift task is done
        // settle lets the app react to the gift before follow is read.
        app.settle();
        assertTrue(app.follow() instanceof TaskCompleteActivity);
        // +20 is the task's reward as the screen shows it.
        assertTrue(app.texts().contains("+20"));
        app.click("tv_i_know");
        assertTrue(app.current.isFinishing());
    }
}
