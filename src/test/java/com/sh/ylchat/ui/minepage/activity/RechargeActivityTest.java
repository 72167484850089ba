package com.sh.ylchat.ui.minepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.minepage.fragment.UserNewFragmentTest;
import com.sh.ylchat.ui.pay.WebViewActivity;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    /** The wallet of a new tourist, opened from the balance on the mine tab. */
    static Activity wallet(AppDriver app) {
        return UserNewFragmentTest.open(app, UserNewFragmentTest.mine(app), "rechargeList");
    }

    @Test
    public void walletShowsNoCoinsTheProductsAndTheOfferAndAProductGoesToPayment() {
        AppDriver app = new AppDriver();
        assertTrue(wallet(app) instanceof RechargeActivity);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("账户: 0", "60", "￥6.00", "2000", "￥198.00", "300 金币")));
        app.click("ll_item");
        app.click("img_wechat_recharge"); // unpaid: the pay page opens and the order waits
        assertTrue(app.follow() instanceof WebViewActivity);
        assertTrue(app.server.lastOrderId(UserSPManager.getVlaueByKey("userId")) != null);
    }

    /** The offer's struck-through old amount is in coins, as the wallet labels it. */
    @Test
    public void offersOldAmountIsInCoins() {
        AppDriver app = new AppDriver();
        wallet(app);
        assertEquals("300 金币", ((android.widget.TextView) app.find("tv_charge_save_old_coin")).getText().toString());
    }
}
