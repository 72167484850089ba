package com.sh.ylchat.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
public class NewMemberActivityTest {

    /** A new tourist opens the VIP centre from the member row of the mine tab. */
    public static Activity open(AppDriver app) {
        app.loginTourist("iv_sex_male");
        app.click("tab4");
        app.click("rl_member");
        return app.follow();
    }

    /** The colour a plain colour, shape or picture fills its middle with (pictures need native graphics). */
    public static int fill(Drawable d) {
        if (d instanceof ColorDrawable) return ((ColorDrawable) d).getColor();
        if (d instanceof BitmapDrawable) {
            android.graphics.Bitmap b = ((BitmapDrawable) d).getBitmap();
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        }
        if (d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null) return ((GradientDrawable) d).getColor().getDefaultColor();
        throw new AssertionError("no plain fill colour: " + d);
    }

    /** The contrast ratio (1 to 21) of two opaque colours, as WCAG counts it; 4.5 reads well. */
    public static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    /** How plan n (1 to 3) looks: its box's fill, its length's colour and box (0: none), its price's colour. */
    public static List<Integer> look(AppDriver app, int n) {
        TextView length = (TextView) app.find("tv_vip_time" + n);
        return Arrays.asList(fill(app.find("ll_select_status" + n).getBackground().getCurrent()), length.getCurrentTextColor(),
                length.getBackground() == null ? 0 : fill(length.getBackground()), ((TextView) app.find("tv_vip_price" + n)).getCurrentTextColor());
    }

    private static double luminance(int c) {
        double[] v = {Color.red(c) / 255.0, Color.green(c) / 255.0, Color.blue(c) / 255.0};
        for (int i = 0; i < 3; i++) v[i] = v[i] <= 0.03928 ? v[i] / 12.92 : Math.pow((v[i] + 0.055) / 1.055, 2.4);
        return 0.2126 * v[0] + 0.7152 * v[1] + 0.0722 * v[2];
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the boxes are pictures: their colour is read off them
    public void centreShowsTheServersPlansToANonVipAndJoiningOffersThePayWays() throws Exception {
        AppDriver app = new AppDriver();
        assertTrue(open(app) instanceof NewMemberActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("12 月", "￥298.0", "3 月", "￥128.0", "1 月", "￥48.0", "开通会员")));
        // the quarter plan opens chosen, unlike the others: a buy with no tap orders it, and a tap leaves its look as it is
        List<Integer> opened = look(app, 2);
        assertNotEquals(look(app, 1), opened);
        assertNotEquals(look(app, 3), opened);
        AppDriver.assertOnScreen(app.find("tv_join_vip"));
        app.click("tv_join_vip");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Wechat recharge", "Alipay recharge")));
        String shown = PaySelectDialogTest.page(PaySelectDialogTest.payByWechat(app));
        assertTrue(shown, shown.contains("VIP 3 months"));
        app.back();
        // the user chooses the quarter plan: its length, white, and its orange price read on their boxes
        app.click("ll_select_status2");
        assertEquals(opened, look(app, 2));
        TextView length = (TextView) app.find("tv_vip_time2");
        assertEquals("3 月", length.getText().toString());
        AppDriver.assertOnScreen(length);
        double white = contrast(length.getCurrentTextColor(), fill(length.getBackground()));
        assertTrue("length on its box: " + white, white >= 4.5);
        TextView price = (TextView) app.find("tv_vip_price2");
        AppDriver.assertOnScreen(price);
        double orange = contrast(price.getCurrentTextColor(), fill(app.find("ll_select_status2").getBackground()));
        assertTrue("price on its box: " + orange, orange >= 4.5);
        double grey = contrast(((TextView) app.find("tv_vip_price1")).getCurrentTextColor(), fill(app.find("ll_select_status1").getBackground()));
        assertTrue("price of a plan not chosen on its box: " + grey, grey >= 4.5);
    }
}
