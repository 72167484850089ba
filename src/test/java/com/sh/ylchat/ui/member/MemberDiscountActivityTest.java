package com.sh.ylchat.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.avchat.activity.FakeIncomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MemberDiscountActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the boxes are pictures: their colour is read off them
    public void refusingACallWithoutFreeCallsOpensTheLotteryWhosePrizeGoesToPayment() {
        AppDriver app = new AppDriver();
        Activity main = app.loginPhone("13900000001", "123456");
        // First the user gives up the become-VIP page MainActivity opened on top.
        app.current = com.sh.ylchat.common.AppRunData.ACTIVITY_LIST.get(com.sh.ylchat.common.AppRunData.ACTIVITY_LIST.size() - 1).get();
        Activity popup = app.current;
        assertTrue(String.valueOf(popup), popup instanceof FirstBecomeVipActivity);
        app.click("img_return");
        app.click("tv_give_up");
        app.returnTo(main);
        app.destroy(popup);
        FakeIncomeActivityTest.fakeVideoFromLina(app);
        app.follow();
        app.click("fake_video_refuse_tv");
        Activity lottery = app.follow();
        assertTrue(String.valueOf(lottery), lottery instanceof MemberDiscountActivity);
        app.click("tv_sure"); // spins the wheel
        org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        app.settle();
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Join VIP now", "￥36.00", "￥42.00", "￥48.00")));
        // the agreement text, which the code colours white, is shown on a dark background
        android.view.View hint = app.find("tv_hint");
        int bg = ((android.graphics.drawable.ColorDrawable) hint.getBackground()).getColor();
        assertTrue(hint.isShown() && android.graphics.Color.red(bg) + android.graphics.Color.green(bg) + android.graphics.Color.blue(bg) < 3 * 96);
        FirstBecomeVipActivityTest.assertPlanLengthsOnScreen(app); // each drawn plan, in the server's order
        app.click("ll_select_status2");
        // the plans not chosen keep their light grey prices on boxes dark enough to read them
        for (int i : new int[]{1, 3}) {
            int price = ((TextView) app.find("tv_vip_price" + i)).getCurrentTextColor();
            double c = NewMemberActivityTest.contrast(price, NewMemberActivityTest.fill(app.find("ll_select_status" + i).getBackground()));
            assertTrue("price of plan " + i + " on its box: " + c, c >= 4.5);
        }
        AppDriver.assertOnScreen(app.find("tv_sure"));
        app.click("tv_sure");
        app.click("img_wechat_recharge"); // unpaid: the pay page opens and the order for the drawn quarter plan waits
        assertTrue(app.follow() instanceof com.sh.ylchat.ui.pay.WebViewActivity);
        String order = app.server.lastOrderId("200001");
        assertTrue(order != null && app.server.markOrderPaid(order));
        assertEquals("true", app.server.send(com.sh.ylchat.utils.UserSPManager.getVlaueByKey("token"), "8005",
                new com.alibaba.fastjson.JSONObject().fluentPut("toUserId", "200001")).getJSONObject("body").getString("isVip"));
    }
}
