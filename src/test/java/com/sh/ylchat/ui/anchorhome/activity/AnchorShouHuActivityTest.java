/*
 * Checks that a gift from Tom to Lina puts him in her guardians list, as seen by a tourist who
 * opens her profile.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import static org.junit.Assert.assertTrue;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.anchorhome.OtherUser;
import com.sh.ylchat.ui.userinfo.activity.UserInfoActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnchorShouHuActivityTest {

    @Test
    public void profileGuardiansListShowsWhoGaveGifts() {
        AppDriver app = new AppDriver();
        new OtherUser(app.server).gives("100001", "c1", "g2");
        app.loginTourist("iv_sex_male");
        UserInfoActivityTest.openLina(app);
        app.click("rel_protect_list");
        assertTrue(app.follow() instanceof AnchorShouHuActivity);
        // await waits until the text appears, because the list is filled by a reply that can come
        // after the activity opens.
        UserInfoActivityTest.await(app, "Tom");
        assertTrue(app.texts().contains("Tom"));
    }
}
