/*
 * Holds the helpers the other small-video and moment tests share, and one test of the second main
 * tab itself. openTab clicks tab1 and returns page 1 of vp_content. click taps a view found by id
 * name under a root. confirm presses the latest alert's positive button. tokenOf logs another
 * phone account in on app.server. Each helper that taps ends with settle, so later reads and
 * follow() see the result.
 */
package com.sh.ylchat.ui.smallvideopage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoFragmentTest {

    /** Opens the second main tab and returns its view. */
    public static View openTab(AppDriver app) {
        app.click("tab1");
        // The tab is looked up from the current window's decor view, so it is found in whichever
        // activity app.current holds.
        return AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 1);
    }

    public static void click(AppDriver app, View root, String id) {
        AppDriver.find(root, id).performClick();
        app.settle();
    }

    /** Presses the positive button of the alert showing. */
    public static void confirm(AppDriver app) {
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    /** Another account's token, as its own client would get it. */
    public static String tokenOf(AppDriver app, String phone) {
        // No token is passed, as for a client not yet logged in; the reply body's token then lets
        // a test send requests as that account.
        return app.server.send(null, "/user/api/v1/1023", new com.alibaba.fastjson.JSONObject().fluentPut("phoneNumber", phone)
                .fluentPut("passWord", "123456").fluentPut("loginType", "11")).getJSONObject("body").getString("token");
    }

    @Test
    public void tabShowsVideosThenMomentsAndOffersTheKindsOfMoment() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        View tab = openTab(app);
        assertTrue(AppDriver.texts(AppDriver.page(tab, "vp_content", 0)).contains("Elena"));
        click(app, tab, "ll_moments");
        assertTrue(AppDriver.texts(AppDriver.page(tab, "vp_content", 1)).contains("New dance practice"));
        click(app, tab, "iv_add_dynamic");
        // iv_add_dynamic opens a chooser inside the tab, and its photo option must be shown.
        assertTrue(AppDriver.find(tab, "tv_moment_photo").isShown());
        click(app, tab, "tv_my_dynamic");
        // For this tourist, tv_my_dynamic is expected to give the string_no_new_message toast
        // instead of opening a page.
        assertEquals(app.current.getString(R.string.string_no_new_message), ShadowToast.getTextOfLatestToast());
    }
}
