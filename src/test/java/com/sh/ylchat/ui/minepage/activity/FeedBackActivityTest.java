/*
 * Checks the feedback screen, started directly after a female tourist login once followAll has
 * followed the screens that login opens. An empty submit gives a refusal toast. Text with spaces
 * at both ends is stored by the server trimmed, and the screen then finishes.
 */
package com.sh.ylchat.ui.minepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Nothing in the tree opens this screen: it is started here as its manifest entry allows. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void feedbackIsStoredByTheServerAndEmptyTextIsRefused() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_female");
        app.followAll();
        app.launch(FeedBackActivity.class, new Intent());
        app.click("tv_feedback_submit");
        assertEquals("Please fill in the feedback", ShadowToast.getTextOfLatestToast());
        ((TextView) app.find("et_feedback_input")).setText("  Calls drop after a minute ");
        app.click("tv_feedback_submit");
        assertEquals("We have received your comments", ShadowToast.getTextOfLatestToast());
        // Worked example: "  Calls drop after a minute " is stored as "Calls drop after a minute",
        // the only entry feedbackOf returns for this user.
        assertEquals(java.util.Arrays.asList("Calls drop after a minute"), app.server.feedbackOf(UserSPManager.getVlaueByKey("userId")));
        assertTrue(app.current.isFinishing());
    }
}
