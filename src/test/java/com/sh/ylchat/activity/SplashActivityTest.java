/*
 * Drives the app from its splash screen through each sign-in route (the first-run agreement,
 * one-tap SIM login, tourist and phone with password) with an AppDriver whose server answers the
 * app's requests. Each test builds its own AppDriver, clicks views by id name and follows the
 * activities each click starts. It then checks the toasts, the session stored through
 * UserSPManager and which main tabs were built. sim must run before the splash screen is reached,
 * because it sets the number the TelephonyManager reports. tabs reads the main pager's adapter, so
 * it needs a MainActivity whose views are built.
 */
package com.sh.ylchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.anchorhome.fragment.HostInfoFragment;
import com.sh.ylchat.ui.anchorhome.fragment.NewAnchorInfoFragment;
import com.sh.ylchat.ui.anchorhome.fragment.NewRankFragment;
import com.sh.ylchat.ui.login.activity.AdminLoginActivity;
import com.sh.ylchat.ui.login.activity.PerfectInfoActivity;
import com.sh.ylchat.ui.message.fragment.MessageFragment;
import com.sh.ylchat.ui.minepage.fragment.UserNewFragment;
import com.sh.ylchat.ui.smallvideopage.fragment.SmallVideoFragment;
import com.sh.ylchat.ui.userhome.fragment.FocusOnFragment;
import com.sh.ylchat.ui.userhome.fragment.UserFirstFragment;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The classes of the five tabs MainActivity built. */
    static List<Class<?>> tabs(Activity main) {
        // Reaches the pager by its id name under the window's decor view; the cast holds only
        // while vp_content's adapter is a FragmentPagerAdapter.
        FragmentPagerAdapter a = (FragmentPagerAdapter) ((ViewPager) AppDriver.find(main.getWindow().getDecorView(), "vp_content")).getAdapter();
        Class<?>[] c = new Class<?>[a.getCount()];
        // getItem asks the adapter for the fragment at each position, so only the class is
        // compared, not any instance already on screen.
        for (int i = 0; i < c.length; i++) c[i] = a.getItem(i).getClass();
        return Arrays.asList(c);
    }

    @Test
    public void firstRunShowsTheAgreementThenTheLoginChoices() {
        AppDriver app = new AppDriver();
        // An empty intent starts the splash as the launcher would; no SIM number has been set
        // here, so the one-tap route has no number to sign in.
        app.launch(SplashActivity.class, new android.content.Intent());
        assertTrue(app.find("tv_btn").isShown());
        // Before the agreement button is pressed, the login choices stay hidden.
        assertEquals(View.GONE, app.current.findViewById(com.sh.ylchat.R.id.ll_login).getVisibility());
        app.click("tv_btn");
        // the one-tap login is not available here: the screen says so and offers the other ways
        assertEquals(app.current.getString(com.sh.ylchat.R.string.splash_quick_login_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(app.find("tv_phone_login").isShown() && app.find("tv_tourist_login").isShown());
    }

    /** A SIM that gives a number: one-tap login signs its account in, and a number without one completes the profile first. */
    @Test
    public void oneTapLoginSignsInTheSimsNumber() {
        AppDriver app = new AppDriver();
        // The SIM gets a number whose account is expected to be userId 100003, so one-tap login
        // takes it straight to MainActivity.
        sim("13800000003");
        app.toLoginChoices();
        assertTrue(app.followAll().get(0) instanceof MainActivity);
        // The stored userId proves that the SIM's account was signed in, not some other account.
        assertEquals("100003", UserSPManager.getVlaueByKey("userId"));
        // A fresh driver for a second number; this account has no profile yet, so the app stops at
        // PerfectInfoActivity until a sex is chosen.
        app = new AppDriver();
        sim("13700000007");
        app.toLoginChoices();
        assertTrue(app.follow() instanceof PerfectInfoActivity);
        app.click("iv_sex_female");
        app.click("tv_enter");
        assertTrue(app.followAll().get(0) instanceof MainActivity);
        // loginType "1" is what the stored session records once this one-tap route has gone
        // through the profile screen.
        assertEquals("1", UserSPManager.getVlaueByKey("loginType"));
    }

    /** A SIM that gives a number while the server is out of reach: one-tap sign-in fails, and the phone and tourist choices are offered. */
    @Test
    public void oneTapLoginTheServerCannotAnswerOffersTheOtherWays() {
        AppDriver app = new AppDriver();
        sim("13800000003");
        // The splash must be up before the server stops, so that the only request that fails is
        // the one-tap sign-in.
        app.launch(SplashActivity.class, new android.content.Intent());
        com.sh.ylchat.server.StandInServer.stop(); // the next AppDriver starts it again
        app.click("tv_btn");
        // The general login error toast is expected here, not the one-tap-unavailable toast shown
        // when there is no number at all.
        assertEquals(app.current.getString(com.sh.ylchat.R.string.t_login_error), ShadowToast.getTextOfLatestToast());
        assertTrue(app.find("tv_phone_login").isShown() && app.find("tv_tourist_login").isShown());
    }

    /** NIM hands moment notices to online users only: a like while the anchor was away does not meet her next login. */
    @Test
    public void anchorWhoseMomentWasLikedWhileAwayLogsIn() {
        AppDriver app = new AppDriver();
        // Lina's session token, taken through the small-video tests' helper, lets the server be
        // called as her.
        String lina = com.sh.ylchat.ui.smallvideopage.fragment.SmallVideoFragmentTest.tokenOf(app, "13800000001");
        // Request 8122 lists her moments; the first item's momentId names the moment Tom acts on.
        String momentId = app.server.send(lina, "8122", new com.alibaba.fastjson.JSONObject())
                .getJSONObject("body").getJSONArray("items").getJSONObject(0).getString("momentId");
        // Tom sends 8114 on that moment while Lina has no client open; the login that follows must
        // still land on MainActivity.
        new com.sh.ylchat.ui.anchorhome.OtherUser(app.server).send("8114", "momentId", momentId);
        assertTrue(app.loginPhone("13800000001", "123456") instanceof MainActivity);
    }

    private static void sim(String number) {
        // Robolectric's shadow sets the number the app later reads from TELEPHONY_SERVICE; it
        // stays in place until another call replaces it.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
    }

    @Test
    public void newTouristEndsOnMainAndSecondStartGoesStraightThere() {
        AppDriver app = new AppDriver();
        // loginTourist is given the id name of the sex button to pick on the profile screen.
        Activity main = app.loginTourist("iv_sex_male");
        assertTrue(main instanceof MainActivity);
        // These are a user's tabs; compare them with the anchor's tabs at the end of
        // seededAnchorLogsInWithPhoneAndPassword.
        assertEquals(Arrays.asList(UserFirstFragment.class, SmallVideoFragment.class, FocusOnFragment.class, MessageFragment.class,
                UserNewFragment.class), tabs(main));
        // The session is kept, so a second launch skips the login choices and MainActivity is the
        // first activity followed.
        app.launch(SplashActivity.class, new android.content.Intent());
        assertEquals(MainActivity.class, app.followAll().get(0).getClass());
    }

    @Test
    public void touristMustChooseASex() {
        AppDriver app = new AppDriver();
        app.toLoginChoices();
        app.click("tv_tourist_login");
        // follow moves the driver onto PerfectInfoActivity so that the next click lands there.
        app.follow();
        // Pressing enter with no sex picked must show the no-gender toast and keep the profile
        // screen open.
        app.click("tv_enter");
        assertEquals(app.current.getString(com.sh.ylchat.R.string.no_choose_gender), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current instanceof PerfectInfoActivity);
    }

    @Test
    public void seededAnchorLogsInWithPhoneAndPassword() {
        AppDriver app = new AppDriver();
        Activity main = app.loginPhone("13800000001", "123456");
        assertTrue(main instanceof MainActivity);
        // Neither prefs file may hold the password as a value, under whatever key it might sit.
        for (String prefs : new String[]{"UserInfo", "Data"}) {
            assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).getAll().containsValue("123456"));
        }
        // An anchor gets her own first, third and fifth tabs; the video and message tabs are the
        // same as a user's.
        assertEquals(Arrays.asList(NewAnchorInfoFragment.class, SmallVideoFragment.class, NewRankFragment.class, MessageFragment.class,
                HostInfoFragment.class), tabs(main));
    }

    @Test
    public void phoneLoginChecksItsFieldsAndShowsTheServersRefusal() {
        AppDriver app = new AppDriver();
        app.toLoginChoices();
        app.click("tv_phone_login");
        app.follow();
        // Each press checks the next field in turn: an empty phone first, then an empty password,
        // then the server's answer.
        app.click("tv_next_step");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) app.find("et_input_admin")).setText("13800000001");
        app.click("tv_next_step");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((TextView) app.find("et_input_password")).setText("654321");
        app.click("tv_next_step");
        // A wrong password is refused by the server, and that refusal is what the toast shows.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current instanceof AdminLoginActivity);
        // A null from follow means the failed attempt started no activity.
        assertEquals(null, app.follow());
    }
}
