package com.sh.ylchat.ui.anchorhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        View income = AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 0);
        assertEquals("6", ((TextView) AppDriver.find(income, "tv_gold_number")).getText().toString());
        View details = AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 1);
        assertEquals("6", ((TextView) AppDriver.find(details, "tv_gift_number")).getText().toString());
        assertEquals("6", ((TextView) AppDriver.find(details, "tv_sum_gold")).getText().toString());
        app.click("ll_transactions");
        View tx = AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 2);
        AppDriver.find(tx, "ll_income").performClick();
        app.settle();
        ListView list = (ListView) AppDriver.find(tx, "lv");
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(AppDriver.texts(row).contains("Gift sent"));
        assertTrue(AppDriver.texts(row).contains("6.0金币"));
    }
}
