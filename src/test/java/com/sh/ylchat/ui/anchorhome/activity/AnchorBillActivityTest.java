/*
 * Checks the anchor's income screens against gifts Tom sends on the server: the totals, the detail
 * page and the income list on the transactions page. Values are shown in units of 100 cents, so a
 * 600-cent gift reads as 6. The second test sends more rows than one page holds and drags the list
 * at its end to load the rest. incomeTransactions opens the transactions tab and its income list
 * for both tests.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.anchorhome.OtherUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnchorBillActivityTest {

    @Test
    public void incomeDetailsAndTransactionsComeFromTheRecordedGift() {
        AppDriver app = new AppDriver();
        new OtherUser(app.server).gives("100001", "c1", "g3"); // the anchor earns 600 cents
        app.loginPhone("13800000001", "123456");
        app.click("ll_income");
        app.follow();
        // page gives the view of the pager's page at index 0, the income totals; index 1 holds the
        // details and index 2 the transactions.
        View income = AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 0);
        assertEquals("6", ((TextView) AppDriver.find(income, "tv_gold_number")).getText().toString());
        View details = AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 1);
        assertEquals("6", ((TextView) AppDriver.find(details, "tv_gift_number")).getText().toString());
        assertEquals("6", ((TextView) AppDriver.find(details, "tv_sum_gold")).getText().toString());
        ListView list = incomeTransactions(app);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(AppDriver.texts(row).contains("Gift sent"));
        // The row shows the 600 cents as 6.0 coins.
        assertTrue(AppDriver.texts(row).contains("6.0金币"));
    }

    /** The anchor, paid 101 gifts, opens the income tab, drags up at the end of its list and sees all 101 rows. */
    @Test
    public void aDragAtTheEndOfTheIncomeListLoadsItsSecondPage() {
        AppDriver app = new AppDriver();
        OtherUser tom = new OtherUser(app.server);
        tom.buys("c2");
        // 101 gifts, one more than the first page of 100 can hold.
        for (int i = 0; i < 101; i++) tom.send("8139", "anchorId", "100001", "goodsId", "g1");
        app.loginPhone("13800000001", "123456");
        app.click("ll_income");
        app.follow();
        ListView list = incomeTransactions(app);
        // Only the first page is loaded at first.
        assertEquals(100, list.getAdapter().getCount());
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The finger starts 10 px above the list's bottom edge, halfway across it.
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() - 10;
        boolean atEnd = false;
        for (int drag = 0; drag < 500 && !atEnd; drag++) { // the finger goes down near the list's bottom and pulls it up, until it pulls at the end
            // atEnd is read before the drag is sent, so one more drag follows once the list can no
            // longer scroll down; that last pull at the end is what loads the next page. 500 caps
            // the loop in case the end is never reached.
            atEnd = !list.canScrollVertically(1);
            for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, -200}, {MotionEvent.ACTION_UP, -200}}) {
                // Down, a move 200 px up, then up, all at time 0 and sent from the root view so
                // the list receives them the way it would a real touch.
                list.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], x, y + e[1], 0));
            }
        }
        // settle lets the second page's reply arrive before the count is read.
        app.settle();
        assertEquals(101, list.getAdapter().getCount());
    }

    /** Opens the transactions page's income tab and gives its list. */
    private static ListView incomeTransactions(AppDriver app) {
        // The transactions tab is the pager's page at index 2.
        app.click("ll_transactions");
        View tx = AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 2);
        // Clicks the income filter on that page and waits for its reply, so the list shows the
        // rows the tests expect.
        AppDriver.find(tx, "ll_income").performClick();
        app.settle();
        return (ListView) AppDriver.find(tx, "lv");
    }
}
