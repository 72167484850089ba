/*
 * Checks that a gift given to account 100001 before login shows up for that user: after the phone
 * login, tapping ll_gift must open FriendAskActivity, and once loading settles the text Kiss must
 * be on screen.
 */
package com.sh.ylchat.ui.message.activity;

import static org.junit.Assert.assertTrue;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.anchorhome.OtherUser;
import com.sh.ylchat.ui.userinfo.activity.UserInfoActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendAskActivityTest {

    @Test
    public void anchorHomeGiftsShowTheGiftsReceived() {
        AppDriver app = new AppDriver();
        new OtherUser(app.server).gives("100001", "c1", "g2");
        app.loginPhone("13800000001", "123456");
        app.click("ll_gift");
        assertTrue(app.follow() instanceof FriendAskActivity);
        UserInfoActivityTest.await(app, "Kiss");
        assertTrue(app.texts().contains("Kiss"));
    }
}
