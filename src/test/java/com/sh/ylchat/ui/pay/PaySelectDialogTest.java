/*
 * Tests the pay sheet's two wallet choices. WeChat opens the payment web screen for the chosen
 * plan, while Alipay without its app installed only shows a toast. payByWechat and page are shared
 * with other pay tests. page fetches the URL the WebView last loaded, because the Robolectric
 * WebView draws nothing.
 */
package com.sh.ylchat.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.member.NewMemberActivityTest;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PaySelectDialogTest {

    /** Picks WeChat on the showing pay sheet; the payment page it opens. */
    public static Activity payByWechat(AppDriver app) {
        app.click("img_wechat_recharge");
        return app.follow();
    }

    /** What the payment page the screen loaded shows (the WebView here draws no page, so it is read as the WebView would). */
    public static String page(Activity web) throws Exception {
        String url = shadowOf((WebView) web.findViewById(com.sh.ylchat.R.id.webView)).getLastLoadedUrl();
        // The last loaded URL is fetched directly, and its body is decoded as UTF-8 text.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void wechatOpensTheUnpaidPageOfTheChosenPlanAndComingBackReportsUnpaid() throws Exception {
        AppDriver app = new AppDriver();
        Activity centre = NewMemberActivityTest.open(app);
        // The third plan is chosen before joining, which the page later shows as a one-month VIP.
        app.click("ll_select_status3");
        app.click("tv_join_vip");
        Activity web = payByWechat(app);
        assertTrue(String.valueOf(web), web instanceof WebViewActivity);
        assertTrue(app.texts().contains("支付"));
        String shown = page(web);
        assertTrue(shown, shown.contains("VIP 1 month") && shown.contains("Not paid"));
        // Leaving the app and coming back makes the web screen finish and hand back the unpaid
        // result text. The member centre then shows its join text again.
        app.background(); // the user goes to the wallet app and comes back
        app.foreground();
        assertTrue(web.isFinishing());
        assertEquals("订单未支付", shadowOf(web).getResultIntent().getStringExtra("result"));
        app.returnTo(centre);
        assertTrue(app.texts().toString(), app.texts().contains("开通会员"));
    }

    @Test
    public void alipayWithoutItsAppMakesNoOrder() {
        AppDriver app = new AppDriver();
        NewMemberActivityTest.open(app);
        app.click("tv_join_vip");
        app.click("img_alipay_recharge");
        assertEquals("检测到您暂未安装支付宝app", ShadowToast.getTextOfLatestToast());
        // No order is recorded on the server for this user, and no new screen is started.
        assertNull(app.server.lastOrderId(UserSPManager.getVlaueByKey("userId")));
        assertNull(app.follow());
    }
}
