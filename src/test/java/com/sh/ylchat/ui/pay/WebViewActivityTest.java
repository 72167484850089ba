/*
 * Checks the payment web screen. A wallet link that the page tries to load is handed to the system
 * as a view intent instead of being loaded, and the back arrow finishes the screen with a
 * cancelled result.
 */
package com.sh.ylchat.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.member.NewMemberActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void payPageHandsWalletLinksToTheirAppAndItsBackArrowClosesIt() {
        AppDriver app = new AppDriver();
        NewMemberActivityTest.open(app);
        app.click("tv_join_vip");
        Activity web = PaySelectDialogTest.payByWechat(app);
        WebView view = web.findViewById(com.sh.ylchat.R.id.webView);
        // the page sends the user on to the wallet app
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=1"));
        // The next started activity is the wallet intent, which carries the same link as its data.
        Intent wallet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wallet.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", wallet.getDataString());
        app.click("toBack");
        assertTrue(web.isFinishing());
        // Backing out reports RESULT_CANCELED rather than a payment result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
    }
}
