/*
 * Checks the settings screen opened from the mine tab: cache cleaning, contact us, logout, account
 * deletion, a hidden parameter screen and the about page. Each test builds its own AppDriver and
 * reaches settings through the helper, then checks toasts, started activities, stored preferences
 * and, for deletion, the server.
 */
package com.sh.ylchat.ui.minepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.activity.SplashActivity;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.ui.anchorhome.OtherUser;
import com.sh.ylchat.ui.minepage.fragment.UserNewFragmentTest;
import com.sh.ylchat.ui.pay.WebViewActivity;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    static Activity settings(AppDriver app) {
        // Clicks rl_setting on the mine page and returns the activity that click leads to.
        return UserNewFragmentTest.open(app, UserNewFragmentTest.mine(app), "rl_setting");
    }

    @Test
    public void settingsCleanTheCacheAndOpenContactUs() {
        AppDriver app = new AppDriver();
        assertTrue(settings(app) instanceof SettingActivity);
        app.click("rl_cache_clean");
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // After cleaning, the size label must read 0KB.
        assertEquals("0KB", ((TextView) app.find("tv_cache_size")).getText().toString());
        app.click("rl_contact_us");
        Activity web = app.follow();
        assertTrue(web instanceof WebViewActivity);
        // Contact us must open WebViewActivity with Constant.contactUsUrl as its url extra.
        assertEquals(Constant.contactUsUrl, web.getIntent().getStringExtra("url"));
    }

    @Test
    public void logoutGoesBackToTheLoginChoices() {
        AppDriver app = new AppDriver();
        settings(app);
        app.click("rl_logout");
        assertTrue(app.texts().contains("Are you sure you want to log out?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle();
        assertTrue(app.follow() instanceof SplashActivity);
        assertTrue(app.find("tv_tourist_login").isShown());
        // After logout the stored token must be empty.
        assertEquals("", UserSPManager.getVlaueByKey("token"));
    }

    @Test
    public void deletedAccountIsGoneFromTheServer() {
        AppDriver app = new AppDriver();
        settings(app);
        String id = UserSPManager.getVlaueByKey("userId");
        app.click("rl_cancellation");
        assertTrue(app.texts().contains("Your account and all its data will be deleted. This cannot be undone."));
        app.click("delete_account_confirm_tv");
        assertTrue(app.follow() instanceof SplashActivity);
        assertTrue(app.find("tv_btn").isShown()); // all stored data went: the agreement is asked again
        // A 1068 lookup of the deleted id from another client's session must get the
        // user-not-found message, so the account is removed on the server and not only locally.
        assertEquals("用户不存在", new OtherUser(app.server).send("/user/api/v1/1068", "toUserId", id).getString("retMsg"));
    }

    @Test
    public void tenTapsOnTheTitleOpenTheParameterScreen() {
        AppDriver app = new AppDriver();
        settings(app);
        for (int i = 0; i < 9; i++) app.find("tv_click").performClick();
        // Nine taps on tv_click must start nothing, and the tenth opens SetParameterActivity, so
        // exactly ten taps are needed.
        assertEquals(null, app.follow());
        app.click("tv_click");
        assertTrue(app.follow() instanceof SetParameterActivity);
        ((TextView) app.find("et_input_country")).setText("PH");
        app.click("tv_next_step");
        assertEquals("Already set", ShadowToast.getTextOfLatestToast());
        // The country entered on the parameter screen is stored under countryId.
        assertEquals("PH", UserSPManager.getVlaueByKey("countryId"));
    }

    @Test
    public void aboutShowsTheVersion() {
        AppDriver app = new AppDriver();
        settings(app);
        app.click("rl_about");
        assertTrue(app.follow() instanceof AboutUsActivity);
        assertTrue(app.texts().contains("V 1.0"));
        assertFalse(app.find("tv_update").isShown()); // no newer build known
        // A second AppDriver whose server has published version 99.0 must show the update button,
        // which the first driver, with no newer build, keeps hidden.
        app = new AppDriver();
        app.server.publishVersion("99.0", false);
        settings(app);
        app.click("rl_about");
        app.follow();
        assertTrue(app.find("tv_update").isShown());
    }
}
