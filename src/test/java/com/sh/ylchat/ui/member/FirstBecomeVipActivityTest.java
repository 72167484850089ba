/*
 * Checks the first become-VIP page that MainActivity opens over itself for a new tourist. The
 * tests cover the monthly prices and plan lengths, buying on leaving, choosing the quarter plan
 * and joining, the dark background behind the agreement text, and the page ignoring back and
 * closing on a timer. popup and assertPlanLengthsOnScreen are shared with
 * MemberDiscountActivityTest.
 */
package com.sh.ylchat.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.pay.PaySelectDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirstBecomeVipActivityTest {

    /** A new tourist enters; MainActivity opens the first become-VIP page over itself. */
    static Activity popup(AppDriver app) {
        // The tourist path is: login choices, tourist, male, enter. followAll then lands on the
        // last started activity, the popup.
        app.toLoginChoices();
        app.click("tv_tourist_login");
        app.follow();
        app.click("iv_sex_male");
        app.click("tv_enter");
        app.followAll();
        return app.current;
    }

    /** Each plan shows its length by its price, in the server's order: a year, a quarter, a month. */
    static void assertPlanLengthsOnScreen(AppDriver app) {
        String[] lengths = {"12 months", "3 months", "1 month"};
        // Ids are numbered from 1, so tv_vip_time1 must read lengths[0], "12 months".
        for (int i = 1; i <= 3; i++) {
            TextView length = (TextView) app.find("tv_vip_time" + i);
            assertEquals(lengths[i - 1], length.getText().toString());
            AppDriver.assertOnScreen(length);
            AppDriver.assertOnScreen(app.find("tv_vip_price" + i));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void newUserSeesMonthlyPricesAndBuyingOnLeavingPaysTheOneMonthPlan() throws Exception {
        AppDriver app = new AppDriver();
        assertTrue(String.valueOf(popup(app)), app.current instanceof FirstBecomeVipActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("39.00$/MO", "52.00$/MO", "58.00$/MO")));
        assertPlanLengthsOnScreen(app);
        // Leaving through img_return and then tapping tv_buy must order the one-month plan, as the
        // pay page text checks.
        app.click("img_return");
        app.click("tv_buy");
        String shown = PaySelectDialogTest.page(PaySelectDialogTest.payByWechat(app));
        assertTrue(shown, shown.contains("VIP 1 month") && shown.contains("Not paid"));
    }

    @Test
    public void tappingThe3MonthPlanAndJoinVipFurtherDownPaysThatPlan() throws Exception {
        AppDriver app = new AppDriver();
        popup(app);
        ((View) app.find("tv_vip_price2").getParent()).performClick();
        View join = app.find("tv_join_vip");
        // Scrolls tv_join_vip into view. The next check requires its visible height to equal its
        // full height, so a partly hidden button fails.
        join.requestRectangleOnScreen(new Rect(0, 0, join.getWidth(), join.getHeight()), true);
        Rect onScreen = new Rect();
        assertTrue(join.getGlobalVisibleRect(onScreen) && onScreen.height() == join.getHeight());
        app.click("tv_join_vip");
        String shown = PaySelectDialogTest.page(PaySelectDialogTest.payByWechat(app));
        assertTrue(shown, shown.contains("VIP 3 months"));
    }

    @Test
    public void agreementTextIsOnADarkBackground() {
        AppDriver app = new AppDriver();
        popup(app);
        View v = app.find("tv_hint");
        while (v.getBackground() == null && v.getParent() instanceof View) v = (View) v.getParent();
        assertTrue(String.valueOf(v.getBackground()), v.getBackground() instanceof ColorDrawable);
        int c = ((ColorDrawable) v.getBackground()).getColor();
        // The colour must be fully opaque with a channel sum under 384. For example, 0xFF202020
        // sums to 96 and passes.
        assertTrue(Integer.toHexString(c), Color.alpha(c) == 255 && Color.red(c) + Color.green(c) + Color.blue(c) < 3 * 128);
    }

    @Test
    public void backKeyIsIgnoredAndTheOfferCloses180SecondsLater() {
        AppDriver app = new AppDriver();
        Activity page = popup(app);
        // Only the key-down event is sent, and the page must stay open.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        // Together, the two waits place the close between 170 and 185 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(170));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(page.isFinishing());
    }
}
