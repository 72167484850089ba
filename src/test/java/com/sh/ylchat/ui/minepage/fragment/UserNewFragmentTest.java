/*
 * Tests the mine tab for a freshly registered tourist and provides helpers that other tests reuse.
 * mine logs in and lands on the tab, open follows a screen launched from it, and backToMain closes
 * everything above main so the tab reloads. The tests check the new account's name, id and zero
 * balance, and that the do-not-disturb flag is stored after each click. The last test checks an
 * avatar that is picked from the Pictures folder, cropped and uploaded.
 */
package com.sh.ylchat.ui.minepage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserNewFragmentTest {

    /** A new tourist on the mine tab (tab 4); returns the tab's view. */
    public static View mine(AppDriver app) {
        Activity main = app.loginTourist("iv_sex_male");
        for (Activity popup : app.followAll()) popup.finish(); // the user closes the offers shown over main
        // followAll can leave current on a popup that was just finished, so current is pointed
        // back at main before the tab is clicked.
        app.current = main;
        app.click("tab4");
        // The mine tab is page 4 of the main screen's pager.
        return AppDriver.page(main.getWindow().getDecorView(), "vp_content", 4);
    }

    /** Clicks a view of the mine tab and follows the screen it opens; offers main put up meanwhile are closed. */
    public static Activity open(AppDriver app, View mine, String id) {
        AppDriver.find(mine, id).performClick();
        app.settle();
        java.util.List<Activity> started = app.followAll();
        // Every started screen but the last is closed. For example, [offer, settings] closes the
        // offer and returns settings, and if nothing started the result is null.
        for (int i = 0; i < started.size() - 1; i++) started.get(i).finish();
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }

    /** The user closes the screens over main (offers included); main comes to the front and the mine tab reloads. */
    public static void backToMain(AppDriver app, Activity main) {
        for (java.lang.ref.WeakReference<Activity> r : com.sh.ylchat.common.AppRunData.ACTIVITY_LIST) {
            // Cleared references and main itself are skipped.
            if (r.get() != null && r.get() != main) r.get().finish();
        }
        app.toFront(main);
    }

    @Test
    public void mineTabShowsTheNewAccountWithNoCoins() {
        AppDriver app = new AppDriver();
        View mine = mine(app);
        String id = UserSPManager.getVlaueByKey("userId");
        // A new account is named User plus its id and holds 0.0 coins.
        assertTrue(AppDriver.texts(mine).containsAll(java.util.Arrays.asList("User" + id, "ID :" + id, "0.0")));
    }

    @Test
    public void doNotDisturbIsSwitchedOnTheServer() {
        AppDriver app = new AppDriver();
        View mine = mine(app);
        AppDriver.find(mine, "rl_disturb").performClick();
        // settle lets the server round trip finish before the stored flag is read. Each click
        // flips the flag, first to 1 and then back to 0.
        app.settle();
        assertEquals("1", UserSPManager.getVlaueByKey("onOffDoNotDisturb"));
        AppDriver.find(mine, "rl_disturb").performClick();
        app.settle();
        assertEquals("0", UserSPManager.getVlaueByKey("onOffDoNotDisturb"));
    }

    @Test
    public void newAvatarIsUploadedAndShownAgainAfterAReload() throws Exception {
        AppDriver app = new AppDriver();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.jpg"))) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        View mine = mine(app);
        Activity main = app.current;
        String before = UserSPManager.getVlaueByKey("avatarUrl");
        Activity picker = open(app, mine, "ll_setting");
        // The picker's file list is the first child of the first child of its content view.
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // A real row view for position 0 is built and passed as the clicked view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // the crop step: OK saves the cropped picture and returns it
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The crop bar's second child is taken as the OK button.
        bar.getChildAt(1).performClick();
        app.returnTo(main);
        // avatarUrl is read only after main has come back to the front and the tab has reloaded.
        backToMain(app, main);
        String after = UserSPManager.getVlaueByKey("avatarUrl");
        // The new URL is the failure message. It must differ from the old one and lie under the
        // server's /s3/ path.
        assertTrue(after, !after.equals(before) && after.startsWith(com.sh.ylchat.server.StandInServer.BASE + "/s3/"));
    }
}
