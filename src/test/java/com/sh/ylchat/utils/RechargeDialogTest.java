package com.sh.ylchat.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.pay.PaySelectDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {

    /** The seeded user without coins taps the call icon of the first anchor on the home list. */
    public static void callWithoutCoins(AppDriver app) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        View home = AppDriver.page(app.loginPhone("13900000001", "123456").getWindow().getDecorView(), "vp_content", 0);
        ViewGroup list = (ViewGroup) AppDriver.find(AppDriver.page(home, "content", 1), "speical_list");
        AppDriver.find(list.getChildAt(0), "img_online_status").performClick();
        app.settle();
    }

    @Test
    public void offerShowsBalanceAndCountdownAndANonVipPaysItWithTheVipHint() throws Exception {
        AppDriver app = new AppDriver();
        callWithoutCoins(app);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("余额: 0.0金币", "300", "￥30.00", "￥6.00", "￥198.00")));
        assertTrue(app.texts().stream().anyMatch(t -> t.matches("00:[23]\\d:\\d\\d"))); // the offer's countdown
        app.click("rl_charge_save");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("充值:300金币", "(vip额外赠送30金币)", "￥30.00", "Open vip")));
        String shown = PaySelectDialogTest.page(PaySelectDialogTest.payByWechat(app));
        assertTrue(shown, shown.contains("300 coins") && shown.contains("Not paid"));
    }
}
