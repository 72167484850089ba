/*
 * Checks that a recharge marked paid by the server shows in the bill screen. The wallet's first
 * product is bought with the WeChat button, the pay page is followed and then finished by hand,
 * and the server marks the last order paid. The bill screen must first show the empty spent list.
 * Under income, the row must show the recharge label and 60.0 with the unit, and tapping it must
 * open TransactionDetailsActivity with the same two texts.
 */
package com.sh.ylchat.ui.minepage.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeListingActivityTest {

    @Test
    public void aPaidRechargeIsListedUnderIncomeWithItsDetail() {
        AppDriver app = new AppDriver();
        Activity wallet = RechargeActivityTest.wallet(app);
        app.click("ll_item");
        app.click("img_wechat_recharge");
        app.follow();
        // The order is marked paid directly on the server, and the pay page is finished by hand so
        // the wallet becomes current again before the bill is opened.
        app.server.markOrderPaid(app.server.lastOrderId(UserSPManager.getVlaueByKey("userId")));
        app.current.finish();
        app.current = wallet;
        app.click("img_bill");
        assertTrue(app.follow() instanceof RechargeListingActivity);
        String none = app.current.getString(com.sh.ylchat.R.string.string_check_out_null);
        assertTrue(app.texts().contains(none)); // nothing spent
        app.click("ll_income");
        String recharge = app.current.getString(com.sh.ylchat.R.string.string_rechang1);
        String amount = "60.0" + app.current.getString(com.sh.ylchat.R.string.string_unit);
        assertTrue(app.texts().toString(), app.texts().contains(recharge) && app.texts().contains(amount));
        android.widget.ListView list = (android.widget.ListView) app.find("lv");
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.settle();
        assertTrue(app.follow() instanceof TransactionDetailsActivity);
        assertTrue(app.texts().contains(recharge) && app.texts().contains(amount));
    }
}
