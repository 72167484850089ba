/*
 * Tests for withdrawing from the anchor's income page. toWithdraw seeds a gift with the given id
 * to anchor 100001, signs her in, opens her income page and taps withdraw on its first page. fill
 * types phone, account, name and amount, then submits. The tests cover a successful withdrawal
 * checked against the server's balance, the validation messages for a sequence of bad entries, and
 * a balance too small for the form to open at all.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.anchorhome.OtherUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalsActivityTest {

    /** The anchor opens her income page and taps withdraw. */
    private static AppDriver toWithdraw(String giftId) {
        AppDriver app = new AppDriver();
        new OtherUser(app.server).gives("100001", "c3", giftId);
        app.loginPhone("13800000001", "123456");
        app.click("ll_income");
        app.follow();
        // Finds the first page of the income pager inside the window's view tree.
        View income = AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 0);
        AppDriver.find(income, "btn_withdrawal").performClick();
        app.settle();
        return app;
    }

    private static void fill(AppDriver app, String phone, String account, String name, String amount) {
        ((TextView) app.find("UserPhone")).setText(phone);
        ((TextView) app.find("zfbNo")).setText(account);
        ((TextView) app.find("username")).setText(name);
        ((TextView) app.find("zfbmoneyCount")).setText(amount);
        app.click("tvcommit");
    }

    @Test
    public void withdrawsTheBalanceAndTheServerKeepsTheRest() {
        // The balance is 12000 + 2000 = 14000 cents, so at most 140 can be withdrawn.
        AppDriver app = toWithdraw("g5"); // 20000 cents: she keeps 12000, plus the 2000 gift-task award
        // follow returns the screen the tap started.
        assertTrue(app.follow() instanceof WithdrawalsActivity);
        fill(app, "13800000001", "lina@pay", "Lina", "120");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current.isFinishing());
        // 14000 cents less 120 × 100 withdrawn leaves 2000 in the server's gold_number for her.
        assertEquals("2000", new OtherUser(app.server).send("8005", "toUserId", "100001").getJSONObject("body").getString("gold_number"));
    }

    @Test
    public void formChecksAndTheServersMinimum() {
        AppDriver app = toWithdraw("g5");
        app.follow();
        fill(app, "", "lina@pay", "Lina", "120");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // 141 is one over the 140 that her 14000 cents allow.
        fill(app, "13800000001", "lina@pay", "Lina", "141");
        assertEquals("您最多只能提现140金币", ShadowToast.getTextOfLatestToast());
        // 50 passes the balance cap but falls under the server's minimum of 100.
        fill(app, "13800000001", "lina@pay", "Lina", "50");
        assertEquals("最低提现 100", ShadowToast.getTextOfLatestToast());
        // Every rejected submit leaves the form open, which is why the same screen can be refilled
        // three times.
        assertTrue(!app.current.isFinishing());
    }

    @Test
    public void balanceBelowTheMinimumOpensNoForm() {
        // With this smaller balance the withdraw tap is refused by a toast, and no form screen is
        // started.
        AppDriver app = toWithdraw("g3"); // 600 cents
        assertEquals("余额不足，无法提现", ShadowToast.getTextOfLatestToast());
        assertNull(app.follow());
    }
}
