/*
 * Robolectric tests that drive the app through AppDriver, from a tourist or phone login into an
 * anchor's profile, and check what the profile shows and what its buttons lead to. Many results
 * are confirmed on the test server itself, by sending requests with the token the app stored at
 * login. The public static helpers openLina, lockedPhoto, itemShowing and await are also used by
 * other test classes. They find rows and pages by what is drawn rather than by fixed positions,
 * and they search whatever screen app.current holds, so that must be the screen in front. Each
 * test builds its own AppDriver.
 */
package com.sh.ylchat.ui.userinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.minepage.activity.BlackActivity;
import com.sh.ylchat.ui.message.activity.PrivateChatActivity;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /** Opens the first anchor of the signed-in user's home list (Lina, 100001) and waits for her profile. */
    public static Activity openLina(AppDriver app) {
        // The search starts at the decor view of app.current, so the home screen must be current.
        // If no row shows exactly "Lina", itemShowing returns null and the click throws, which
        // fails the test at once.
        itemShowing(app.current.getWindow().getDecorView(), "Lina").performClick();
        app.settle();
        // The activity is taken right after the tap has settled and is returned to the caller.
        // await below only settles until the ID text appears.
        Activity profile = app.follow();
        // The label uses a full-width colon, as the screen renders it. await gives up quietly
        // after 20 settles, so a test that needs the text must assert it itself.
        await(app, "ID：100001");
        return profile;
    }

    /** On her profile, the user swipes on past her free photos to the first locked one: its lock (id rel_item_img_vippay). */
    public static android.view.View lockedPhoto(AppDriver app) {
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) app.find("host_new_viewpager");
        android.view.View lock = null;
        // Pages are tried in order from 0, and the loop stops at the first page whose lock is
        // shown. If no page shows one, the result is the last page's lock view, hidden, or null.
        for (int p = 0; p < pager.getAdapter().getCount() && (lock == null || !lock.isShown()); p++) {
            // shownPhoto swipes the pager as a side effect. The pager is therefore left on the
            // page whose lock is returned, which is the page callers then click and measure.
            lock = AppDriver.find(shownPhoto(app, p), "rel_item_img_vippay");
        }
        return lock;
    }

    /** The profile's photo pager swiped to page p: the page it shows. */
    private static android.view.View shownPhoto(AppDriver app, int p) {
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) app.find("host_new_viewpager");
        // Positions are only read after settle, so the scroll and layout from setCurrentItem have
        // finished.
        pager.setCurrentItem(p);
        app.settle();
        // ViewPager keeps neighbouring pages as children in no fixed order, so the shown page is
        // the child whose left edge equals the scroll offset plus the left padding. For example,
        // with pages as wide as an unpadded 360 px pager and no page margin, page 2 scrolls to 720
        // and the child at left 720 is returned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() + pager.getPaddingLeft()) return pager.getChildAt(i);
        }
        // This is reached when no child lines up, for instance if the page was never laid out.
        return null;
    }

    /** The first list item (id rl_item) whose row shows the text: the home list's order follows the anchors' state. */
    public static android.view.View itemShowing(android.view.View v, String text) {
        // The search is depth-first in child order and returns the first match. A match is an
        // rl_item that is itself VISIBLE and whose parent holds a TextView with exactly the text,
        // so a name drawn next to rl_item in the same row counts. The visibility of ancestors is
        // not checked.
        if (v.getId() == com.sh.ylchat.R.id.rl_item && v.getVisibility() == android.view.View.VISIBLE && shows((android.view.View) v.getParent(), text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = itemShowing(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(android.view.View v, String text) {
        // contentEquals compares the whole character sequence, so "Lina" does not match a longer
        // label that merely contains it. Styling on the text does not matter.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return true;
        if (!(v instanceof android.view.ViewGroup)) return false;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Settles until the screen shows the text: replies can come in after a quiet spell on a busy machine. */
    public static void await(AppDriver app, String text) {
        // The loop runs at most 20 settle rounds and stops as soon as the text is among the
        // screen's texts. It never fails by itself.
        for (int i = 0; i < 20 && !app.texts().contains(text); i++) app.settle();
    }

    private static JSONObject call(AppDriver app, String key) {
        // The body is an empty JSON object. The token is the one the UI's own login stored, so the
        // server answers for the same account the screen is signed in as.
        return app.server.send(UserSPManager.getVlaueByKey("token"), key, new JSONObject());
    }

    @Test
    public void homeListOpensTheAnchorsProfileAsTheServerHoldsIt() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        assertTrue(openLina(app) instanceof UserInfoActivity);
        // The post text is awaited again before the full check. The assertion message prints every
        // text on screen, to help when the check fails.
        await(app, "Good morning everyone!");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("ID：100001", "Love music and long talks", "23", "城市：Philippines", "Good morning everyone!")));
    }

    @Test
    public void followThenUnfollowChangesTheFollowList() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        openLina(app);
        // The same icon both follows and unfollows. The test checks the server's reply to 1066,
        // not the icon: 100001 is in it after the first tap and gone after the second.
        app.click("user_attention_iv");
        assertTrue(call(app, "/user/api/v1/1066").toJSONString().contains("100001"));
        app.click("user_attention_iv");
        assertFalse(call(app, "/user/api/v1/1066").toJSONString().contains("100001"));
    }

    @Test
    public void blockShowsInTheBlacklistAndReportIsTaken() {
        AppDriver app = new AppDriver();
        Activity main = app.loginTourist("iv_sex_male");
        Activity profile = openLina(app);
        app.click("iv_right");
        app.click("tv_black");
        ((AlertDialog) app.showingDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle();
        app.click("iv_right");
        // Once the block is confirmed, the reopened menu must read 已拉黑.
        assertTrue(app.texts().contains("已拉黑"));
        app.click("tv_report");
        app.click("tv_databad");
        // The expected toast comes from the profile's own string resource, so the check does not
        // depend on the language in use.
        assertEquals(profile.getString(com.sh.ylchat.R.string.string_report_success), ShadowToast.getTextOfLatestToast());
        // The profile is finished and main is made current by hand, so the clicks that follow
        // search the main screen.
        profile.finish();
        app.current = main;
        app.click("tab4");
        app.click("rl_black");
        assertTrue(app.follow() instanceof BlackActivity);
        await(app, "Lina");
        assertTrue(app.texts().contains("Lina"));
    }

    @Test
    public void unblockEmptiesTheBlacklistAndACallToAnAnchorWhoBlockedYouIsRefused() {
        AppDriver app = new AppDriver();
        // Camera and microphone are granted up front, so tapping the video button is not held at a
        // permission request.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        app.loginTourist("iv_sex_male");
        Activity profile = openLina(app);
        app.click("iv_right");
        app.click("tv_black");
        ((AlertDialog) app.showingDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle();
        // A second tv_black tap with confirmation, after the block, is expected to undo it: the
        // server's 8027 reply must then list no items.
        app.click("iv_right");
        app.click("tv_black");
        ((AlertDialog) app.showingDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle();
        assertTrue(call(app, "8027").getJSONArray("items").isEmpty());

        // This signs in as the anchor's own account straight on the server, with no token, and
        // keeps the token from body.token.
        String lina = app.server.send(null, "/user/api/v1/1023", new JSONObject().fluentPut("loginType", "11")
                .fluentPut("phoneNumber", "13800000001").fluentPut("passWord", "123456")).getJSONObject("body").getString("token");
        // With the anchor's token, 8013 is sent naming the signed-in user's id. From then on, the
        // video button on her profile must be refused with string_had_been_block.
        app.server.send(lina, "8013", new JSONObject().fluentPut("toUserId", UserSPManager.getVlaueByKey("userId")));
        app.click("img_video");
        assertEquals(profile.getString(com.sh.ylchat.R.string.string_had_been_block), ShadowToast.getTextOfLatestToast());
    }

    /** Calling an offline anchor meets the 对方不在线 dialog, whose button says 发消息 and opens a chat with her. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void callToAnOfflineAnchorOffersAMessageInstead() {
        AppDriver app = new AppDriver();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        app.loginTourist("iv_sex_male");
        itemShowing(app.current.getWindow().getDecorView(), "Aiko").performClick(); // offline
        app.settle();
        app.follow();
        await(app, "ID：100004");
        // At the phone-size configuration, the video button must lie on screen before it is
        // tapped.
        AppDriver.assertOnScreen(app.find("img_video"));
        app.click("img_video");
        android.view.View button = app.find("txt_busy_dialog_message");
        AppDriver.assertOnScreen(button);
        // The dialog's button view must hold exactly these two texts, in this order.
        assertEquals(Arrays.asList("对方不在线", "发消息"), AppDriver.texts(button));
        button.performClick();
        app.settle();
        assertTrue(app.follow() instanceof PrivateChatActivity);
    }

    @Test
    public void giftWithoutCoinsMeetsTheRechargeOfferAndWithCoinsIsSent() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        openLina(app);
        app.click("img_send_gift");
        // This driver is a fresh tourist with no coins. Sending a gift must bring up the balance
        // offer showing 0.0 coins instead of sending it.
        app.click("iv_send_gift");
        assertTrue(app.texts().contains("余额: 0.0金币"));

        // A new AppDriver starts the second case from a fresh login, as the seeded user with
        // coins.
        app = new AppDriver();
        giftDialogOfAUserWithCoins(app);
        app.click("iv_send_gift");
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        // After the preselected gift is sent, the server reports 5900 coins.
        assertEquals(5900, call(app, "8005").getJSONObject("body").getIntValue("gold_number"));
    }

    /** The seeded user signs in, buys 6000 coins (an order the test marks paid) and opens the gift dialog on Lina's profile. */
    private static void giftDialogOfAUserWithCoins(AppDriver app) {
        app.loginPhone("13900000001", "123456");
        // Both server calls come before openLina, so the paid coins are on the account before any
        // profile screen is shown. No payment UI is involved.
        app.server.send(UserSPManager.getVlaueByKey("token"), "/trade/api/v1/2003", new JSONObject().fluentPut("productId", "c1").fluentPut("payChannel", "2"));
        app.server.markOrderPaid(app.server.lastOrderId("200001"));
        openLina(app);
        app.click("img_send_gift");
    }

    /** At phone size the gifts stand in rows with the coin balance ("余额: 60.0 金币"), Recharge and Send on screen beside them. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theTappedGiftIsTheOneSentAndCharged() {
        AppDriver app = new AppDriver();
        giftDialogOfAUserWithCoins(app);
        android.widget.GridView grid = (android.widget.GridView) app.find("gv_gift");
        // The third grid child is used. Its top must equal the first child's top, which proves the
        // gifts stand in one row rather than one per line.
        android.view.View heart = grid.getChildAt(2);
        assertTrue(AppDriver.texts(heart).contains("Heart"));
        assertEquals("gifts side by side", grid.getChildAt(0).getTop(), heart.getTop());
        // The click goes to the cell around the gift's picture, iv_Goods1, the way a finger would
        // land on it.
        android.view.View heartCell = (android.view.View) AppDriver.find(heart, "iv_Goods1").getParent();
        AppDriver.assertOnScreen(heartCell);
        heartCell.performClick();
        app.settle();
        for (String id : Arrays.asList("tv_balance", "tv_recharge", "tv_balance_hint", "iv_send_gift")) AppDriver.assertOnScreen(app.find(id));
        // The balance row must split into these four separate texts, in this order.
        assertEquals("balance row reads as coins", Arrays.asList("余额:", "60.0", "金币", "Recharge"), AppDriver.texts(app.find("ll_bottom")));
        app.click("iv_send_gift");
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        // The server reports 5000 coins, not the 5900 the preselected gift leaves in the test
        // above. So the tapped Heart, not the default gift, was charged.
        assertEquals(5000, call(app, "8005").getJSONObject("body").getIntValue("gold_number"));
    }

    @Test
    public void anotherAnchorsVideoMomentShowsNoDeleteOrPhotoCaption() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        itemShowing(app.current.getWindow().getDecorView(), "Sofia").performClick();
        app.settle();
        app.follow();
        await(app, "New dance practice");
        // The moment is a video, so its video view is shown. Neither the delete control nor the
        // photo view may be shown, and neither may their captions.
        assertTrue(app.find("iv_video").isShown());
        assertFalse(app.find("img_delete_moment").isShown() || app.find("img_photo").isShown());
        assertFalse(app.texts().toString(), app.texts().contains("Delete moment") || app.texts().contains("Photo"));
    }

    @Test
    public void messageIconOpensTheChatWithThisAnchor() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        openLina(app);
        app.click("img_message");
        assertTrue(app.follow() instanceof PrivateChatActivity);
        // The chat that opens must show the anchor's name.
        assertTrue(app.texts().contains("Lina"));
    }

    @Test
    public void voiceButtonPlacesAVoiceCallThatRunsOnceTheAnchorAnswers() {
        AppDriver app = new AppDriver();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        app.loginTourist("iv_sex_male");
        openLina(app);
        app.click("img_phone");
        assertTrue(app.follow() instanceof com.sh.ylchat.ui.avchat.activity.AVChatActivity);
        // AVChatActivityTest.answer plays the callee 100001 accepting the call. audio_time being
        // shown afterwards marks the voice layout.
        com.sh.ylchat.ui.avchat.activity.AVChatActivityTest.answer(app, "100001",
                com.netease.nimlib.sdk.avchat.constant.AVChatEventType.CALLEE_ACK_AGREE);
        assertTrue(app.find("audio_time").isShown());
        assertTrue(app.texts().toString(), app.texts().contains("Lina"));
    }

    /** Without the microphone, the user taps the voice button, allows the microphone at the prompt and gets a voice call. */
    @Test
    public void voiceCallStaysAVoiceCallWhenTheMicrophoneIsAllowedAtThePrompt() {
        AppDriver app = new AppDriver();
        org.robolectric.shadows.ShadowApplication system = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        // Only the camera is granted, so tapping the voice button has to ask for the microphone.
        system.grantPermissions(android.Manifest.permission.CAMERA);
        app.loginTourist("iv_sex_male");
        Activity profile = openLina(app);
        app.click("img_phone");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(profile).getLastRequestedPermission();
        // Robolectric records the request on the profile activity. It must ask for RECORD_AUDIO
        // alone.
        assertEquals(Arrays.asList(android.Manifest.permission.RECORD_AUDIO), Arrays.asList(asked.requestedPermissions));
        // The permission is granted in the system before the result is delivered by hand, so any
        // recheck the activity makes sees it. Robolectric shows no prompt, which is why the result
        // is delivered directly.
        system.grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        app.settle();
        assertTrue(app.follow() instanceof com.sh.ylchat.ui.avchat.activity.AVChatActivity);
        com.sh.ylchat.ui.avchat.activity.AVChatActivityTest.answer(app, "100001",
                com.netease.nimlib.sdk.avchat.constant.AVChatEventType.CALLEE_ACK_AGREE);
        assertTrue("a voice call, not a video call", app.find("audio_time").isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aLockedPhotoIsCoveredByItsLockWithTheBecomeVipWordWholeOnIt() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        openLina(app);
        // Page 0 is a free photo: its picture is on screen and its lock is not shown.
        android.view.View free = shownPhoto(app, 0);
        AppDriver.assertOnScreen(AppDriver.find(free, "img_hostnew_img_img"));
        assertFalse(AppDriver.find(free, "rel_item_img_vippay").isShown());
        android.view.View lock = lockedPhoto(app);
        // Both boxes are visible rectangles in window coordinates. The lock must cover the picture
        // it sits beside in the same page.
        android.graphics.Rect box = shown(lock), picture = shown(AppDriver.find((android.view.View) lock.getParent(), "img_hostnew_img_img"));
        assertTrue(box + " over " + picture, box.contains(picture));
        android.view.View blurred = AppDriver.find(lock, "img_hostnew_img_vipimage");
        AppDriver.assertOnScreen(blurred);
        // The blurred image inside the lock must show exactly the picture's visible rectangle.
        assertEquals(picture, shown(blurred));
        android.widget.TextView word = null;
        // The loop scans the lock's direct children and keeps the last TextView that reads 开通会员.
        // If none does, word stays null.
        for (int i = 0; i < ((android.view.ViewGroup) lock).getChildCount(); i++) {
            android.view.View v = ((android.view.ViewGroup) lock).getChildAt(i);
            if (v instanceof android.widget.TextView && "开通会员".contentEquals(((android.widget.TextView) v).getText())) word = (android.widget.TextView) v;
        }
        AppDriver.assertOnScreen(word);
        assertTrue(box + " holds " + shown(word), box.contains(shown(word)));
        // as tall as its line and padding, not squeezed
        assertTrue("word " + word.getHeight() + " px high", word.getHeight() >= word.getLayout().getHeight() + word.getTotalPaddingTop() + word.getTotalPaddingBottom());
    }

    private static android.graphics.Rect shown(android.view.View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        // The visible part of the view is read in window coordinates, so rectangles from different
        // views can be compared with contains and equals.
        v.getGlobalVisibleRect(r);
        return r;
    }
}
