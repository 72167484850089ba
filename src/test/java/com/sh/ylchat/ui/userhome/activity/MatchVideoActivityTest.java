/*
 * Logs in a phone account and matches as MatchActivityTest does. For this account the call tap
 * opens MatchVideoActivity instead of the call. After 3 s of simulated time, a dialog offering
 * coins at ￥6.00 shows.
 */
package com.sh.ylchat.ui.userhome.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sh.ylchat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MatchVideoActivityTest {

    @Test
    public void userWithoutCoinsOrFreeCallGetsThePreviewThenTheCoinOffer() {
        AppDriver app = new AppDriver();
        app.loginPhone("13900000001", "123456");
        MatchActivityTest.matchAndCall(app);
        assertTrue(app.follow() instanceof MatchVideoActivity);
        // Moving the looper 3 s ahead runs the preview's delayed step; settle then lets the dialog
        // show before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        app.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(app.texts().toString(), app.texts().contains("￥6.00"));
    }
}
