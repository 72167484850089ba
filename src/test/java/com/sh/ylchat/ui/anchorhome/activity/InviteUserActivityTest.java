/*
 * Checks that the anchor's invited-users list shows a user who registered with her code, reached
 * through the right-hand button on the share screen.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import static org.junit.Assert.assertTrue;

import com.sh.ylchat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteUserActivityTest {

    @Test
    public void listsTheUsersWhoRegisteredWithHerCode() {
        AppDriver app = new AppDriver();
        String nick = ShareActivityTest.invitedUser(app).getString("nick");
        app.loginPhone("13800000001", "123456");
        app.click("share");
        app.follow();
        app.click("rl_right");
        app.follow();
        assertTrue(app.texts().contains(nick));
        // The page must also show a 1, for the single invited user.
        assertTrue(app.texts().contains("1"));
    }
}
