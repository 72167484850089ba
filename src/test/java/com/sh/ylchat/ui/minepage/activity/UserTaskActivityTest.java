/*
 * Checks that the task screen's gift progress reflects gifts received today. Another user gives
 * gifts to 100001 before the phone user logs in and opens the screen from the mine page, and a tap
 * then shows the gift task's rules.
 */
package com.sh.ylchat.ui.minepage.activity;

import static org.junit.Assert.assertTrue;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.anchorhome.OtherUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTaskActivityTest {

    @Test
    public void progressComesFromTodaysGiftsAndTheTaskRulesOpen() {
        AppDriver app = new AppDriver();
        new OtherUser(app.server).gives("100001", "c1", "g3"); // 600 cents of gifts today
        app.loginPhone("13800000001", "123456");
        app.click("ll_task");
        app.follow();
        // The 600 cents given appear as 6 against a goal of 100.
        assertTrue(app.texts().contains("6/100"));
        assertTrue(app.texts().contains("0/5"));
        app.click("tv_gift_task");
        assertTrue(app.texts().contains("每天获得超过 100 金币的礼物， 将会获得 20 金币奖励!"));
    }
}
