package com.sh.ylchat.ui.member;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sh.ylchat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewMemberActivityTest {

    /** A new tourist opens the VIP centre from the member row of the mine tab. */
    public static Activity open(AppDriver app) {
        app.loginTourist("iv_sex_male");
        app.click("tab4");
        app.click("rl_member");
        return app.follow();
    }

    @Test
    public void centreShowsTheServersPlansToANonVipAndJoiningOffersThePayWays() {
        AppDriver app = new AppDriver();
        assertTrue(open(app) instanceof NewMemberActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("12 月", "￥298.0", "3 月", "￥128.0", "1 月", "￥48.0", "开通会员")));
        app.click("tv_join_vip");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Wechat recharge", "Alipay recharge")));
    }
}
