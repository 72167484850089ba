/*
 * Checks profile editing: a VIP saves nick, signature and birthday and the Me tab shows them after
 * a reload, while a user without VIP is shown the VIP plans. UserNewFragmentTest's helpers sign a
 * user in, open the editor from the Me tab and return to MainActivity. main is kept so that each
 * pass comes back to the same tab view.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.minepage.fragment.UserNewFragmentTest;
import com.sh.ylchat.utils.UserSPManager;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditUserDataActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aVipEditsNickAndSignatureAndTheMineTabShowsThemAfterAReload() {
        AppDriver app = new AppDriver();
        View mine = UserNewFragmentTest.mine(app);
        Activity main = app.current;
        // the user's VIP order, paid (test hook): the server lets VIPs edit their profile
        JSONObject p = new JSONObject();
        p.put("productId", "v1");
        p.put("payChannel", "2");
        app.server.send(UserSPManager.getVlaueByKey("token"), "/trade/api/v1/2003", p);
        // The order is found through the user's last order id and paid through the server hook
        // before the editor opens, so the save is allowed.
        app.server.markOrderPaid(app.server.lastOrderId(UserSPManager.getVlaueByKey("userId")));
        assertTrue(UserNewFragmentTest.open(app, mine, "icon_right") instanceof EditUserDataActivity);
        ((TextView) app.find("et_name")).setText("Neo");
        ((TextView) app.find("et_sign")).setText("Here for the music");
        // The toolbar's right-hand view reads Save here, so clicking it submits the edits.
        assertEquals("Save", ((TextView) app.find("iv_more")).getText().toString());
        AppDriver.assertOnScreen(app.find("iv_more"));
        app.click("iv_more");
        assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
        UserNewFragmentTest.backToMain(app, main); // the editor closed itself
        assertTrue(AppDriver.texts(mine).containsAll(java.util.Arrays.asList("Neo", "Here for the music")));
        // birthdays 30 years ago, one still to come this year and one passed: the Me tab shows the editor's age
        LocalDate today = LocalDate.now();
        // Example: taking 30 years back as the cutoff, a birthday one day later has not yet come
        // round this year and gives 29; one day earlier it has passed and gives 30.
        for (LocalDate birthday : new LocalDate[]{today.minusYears(30).plusDays(1), today.minusYears(30).minusDays(1)}) {
            UserNewFragmentTest.open(app, mine, "icon_right");
            ((DatePicker) app.find("datePicker")).updateDate(birthday.getYear(), birthday.getMonthValue() - 1, birthday.getDayOfMonth());
            // The editor works out the age from the picked date at once, before anything is saved.
            String age = ((TextView) app.find("tv_user_age")).getText().toString();
            assertEquals(birthday.isAfter(today.minusYears(30)) ? "29" : "30", age);
            app.click("iv_more");
            UserNewFragmentTest.backToMain(app, main);
            // After the save, the Me tab must show the same age the editor worked out.
            assertEquals(age, ((TextView) AppDriver.find(mine, "tv_age")).getText().toString());
        }
    }

    @Test
    public void aUserWithoutVipMeetsTheVipOffer() {
        AppDriver app = new AppDriver();
        View mine = UserNewFragmentTest.mine(app);
        // Without VIP the editor still opens; the VIP check comes at the save.
        UserNewFragmentTest.open(app, mine, "icon_right");
        ((TextView) app.find("et_name")).setText("Neo");
        app.click("iv_more");
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the VIP plans
        assertTrue(app.current instanceof EditUserDataActivity);
        ((TextView) app.find("et_name")).setText("  ");
        ShadowDialog.getLatestDialog().dismiss();
        app.click("iv_more");
        // The empty-nick toast shows that a nick of only spaces counts as blank.
        assertEquals(app.current.getString(com.sh.ylchat.R.string.string_nick_empty_tip), ShadowToast.getTextOfLatestToast());
    }
}
