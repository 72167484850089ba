package com.sh.ylchat.utils;

import static com.sh.ylchat.ui.member.NewMemberActivityTest.contrast;
import static com.sh.ylchat.ui.member.NewMemberActivityTest.fill;
import static com.sh.ylchat.ui.member.NewMemberActivityTest.look;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.pay.PaySelectDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemberRechargeDialogTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the boxes are pictures: their colour is read off them
    public void lockedProfilePhotoOffersThePlansAndBecomingVipPaysTheMiddleOne() throws Exception {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        com.sh.ylchat.ui.userinfo.activity.UserInfoActivityTest.openLina(app);
        View lock = com.sh.ylchat.ui.userinfo.activity.UserInfoActivityTest.lockedPhoto(app);
        AppDriver.assertOnScreen(lock);
        lock.performClick();
        app.settle();
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("12 个月", "￥298.0", "3 个月", "￥128.0", "1 个月", "￥48.0", "Become vip")));
        for (String id : new String[]{"tv_vip_time1", "tv_vip_price1", "tv_vip_time2", "tv_vip_price2", "tv_vip_time3", "tv_vip_price3", "tv_hint"}) {
            AppDriver.assertOnScreen(app.find(id));
        }
        // the auto-renew terms and agreement links, which the code colours white, lie on a dark ground
        View hint = app.find("tv_hint");
        assertTrue(contrast(Color.WHITE, fill(hint.getBackground())) >= 4.5);
        // the middle plan opens chosen, unlike the others: a buy with no tap orders it, and a tap leaves its look as it is
        List<Integer> opened = look(app, 2);
        assertNotEquals(look(app, 1), opened);
        assertNotEquals(look(app, 3), opened);
        AppDriver.assertOnScreen(app.find("tv_become_vip"));
        app.click("tv_become_vip");
        String shown = PaySelectDialogTest.page(PaySelectDialogTest.payByWechat(app));
        assertTrue(shown, shown.contains("VIP 3 months") && shown.contains("Not paid"));
        app.back();
        // the chosen plan's length, coloured white by the code, reads on its box
        app.click("ll_select_status2");
        assertEquals(opened, look(app, 2));
        TextView length = (TextView) app.find("tv_vip_time2");
        double white = contrast(length.getCurrentTextColor(), fill(length.getBackground()));
        assertTrue("length on its box: " + white, white >= 4.5);
    }
}
