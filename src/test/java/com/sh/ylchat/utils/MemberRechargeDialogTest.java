package com.sh.ylchat.utils;

import static org.junit.Assert.assertTrue;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.pay.PaySelectDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MemberRechargeDialogTest {

    @Test
    public void lockedProfilePhotoOffersThePlansAndBecomingVipPaysTheMiddleOne() throws Exception {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        app.click("rl_item");
        app.follow();
        app.click("rel_item_img_vippay");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("12 个月", "￥298.0", "3 个月", "￥128.0", "1 个月", "￥48.0", "Become vip")));
        app.click("tv_become_vip");
        String shown = PaySelectDialogTest.page(PaySelectDialogTest.payByWechat(app));
        assertTrue(shown, shown.contains("VIP 3 months") && shown.contains("Not paid"));
    }
}
