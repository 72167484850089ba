/*
 * A Robolectric test of the recharge offer a coinless user meets when calling an anchor.
 * callWithoutCoins signs in the seeded phone user and taps the call icon on the first home-list
 * row. The test then checks the balance, the prices and the countdown, taps the special offer and
 * pays it through the WeChat option in PaySelectDialogTest.
 */
package com.sh.ylchat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.pay.PaySelectDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {

    /** The seeded user without coins taps the call icon of the first anchor on the home list. */
    public static void callWithoutCoins(AppDriver app) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // loginPhone returns the main activity. Page 0 of its vp_content holds the home screen,
        // and page 1 of that page's "content" pager holds speical_list.
        View home = AppDriver.page(app.loginPhone("13900000001", "123456").getWindow().getDecorView(), "vp_content", 0);
        ViewGroup list = (ViewGroup) AppDriver.find(AppDriver.page(home, "content", 1), "speical_list");
        // The call icon sits in img_online_status of the first row. The permissions granted above
        // keep the tap from stopping at a prompt.
        AppDriver.find(list.getChildAt(0), "img_online_status").performClick();
        app.settle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths: a price squeezed into a narrow cell wraps
    public void offerShowsBalanceAndCountdownAndANonVipPaysItWithTheVipHint() throws Exception {
        AppDriver app = new AppDriver();
        callWithoutCoins(app);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("余额: 0.0金币", "300", "￥30.00", "￥6.00", "￥198.00")));
        // on a phone each product's cell shows its coins and its whole price on one line
        ViewGroup grid = (ViewGroup) app.find("rv_charge");
        StringBuilder prices = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Cells whose rl_charge_bg is not shown are skipped, as the comment says. Every other
            // cell is checked and added to the summary string.
            if (!AppDriver.find(grid.getChildAt(i), "rl_charge_bg").isShown()) continue; // the offer's placeholder
            TextView coins = (TextView) AppDriver.find(grid.getChildAt(i), "tv_coin");
            TextView price = (TextView) AppDriver.find(grid.getChildAt(i), "tv_money");
            AppDriver.assertOnScreen(coins);
            AppDriver.assertOnScreen(price);
            // Each price must fit on one line. This relies on the native graphics mode measuring
            // real text widths.
            assertEquals(price.getText().toString(), 1, price.getLineCount());
            prices.append(coins.getText()).append('=').append(price.getText()).append(' ');
        }
        // Each entry ends with a space, so "￥198.00 " cannot match a longer price that merely
        // starts the same way.
        assertTrue(prices.toString(), prices.toString().contains("2,000=￥198.00 "));
        AppDriver.assertOnScreen(app.find("rl_charge_save"));
        // The countdown must read between 00:20:00 and 00:39:59.
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.matches("00:[23]\\d:\\d\\d"))); // the offer's countdown
        app.click("rl_charge_save");
        // After the offer is tapped, its 300-coin package and the VIP extra line must be on
        // screen, with the Open vip prompt.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("充值:300金币", "(vip额外赠送30金币)", "￥30.00", "Open vip")));
        String shown = PaySelectDialogTest.page(PaySelectDialogTest.payByWechat(app));
        // The payment page must name the 300-coin product and still read Not paid.
        assertTrue(shown, shown.contains("300 coins") && shown.contains("Not paid"));
    }
}
