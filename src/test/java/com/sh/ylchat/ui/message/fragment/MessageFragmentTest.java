/*
 * Exercises the Messages tab, page index 3 of the main screen's vp_content, as seen by a signed-in
 * user or a tourist. It covers conversation rows created by a ChatPeer's message, unread counts,
 * long-press delete and batch mode, the system notice row, call records and the random-video
 * teaser. Most tests log in, switch with tab3 and only then let the peer send, so the list must
 * update while it is showing. Unread counts and deletion are checked both on screen and in the NIM
 * client's recent contacts.
 */
package com.sh.ylchat.ui.message.fragment;

import static com.sh.ylchat.ui.message.ChatPeer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.message.ChatPeer;
import com.sh.ylchat.ui.message.activity.PrivateChatActivity;
import com.sh.ylchat.ui.userinfo.activity.UserInfoActivity;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The placeholder layouts are tall: a tall screen leaves the lists room to show their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MessageFragmentTest {

    private static View messagesPage(AppDriver app) {
        // Searches from the window's root view for vp_content and returns its page at index 3, the
        // Messages tab.
        return AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 3);
    }

    @Test
    public void messagesTabShowsOnlineAnchorsAndSwitchesToCallRecords() {
        AppDriver app = new AppDriver();
        app.loginPhone(USER_PHONE, "123456");
        app.click("tab3");
        List<String> shown = AppDriver.texts(messagesPage(app));
        assertTrue(shown.toString(), shown.contains("Notifications"));
        // The online-count line must start with a digit from 1 to 9, so a count of zero anchors
        // fails.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("[1-9]\\d* 位主播在线")));
        app.click("tvCallRecord");
        // The Messages page holds its own inner vp_content, and tapping tvCallRecord must move
        // that inner pager to index 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) AppDriver.find(messagesPage(app), "vp_content")).getCurrentItem());
    }

    @Test
    public void messageFromAnchorShowsWithUnreadCountThatClearsWhenTheChatOpens() {
        AppDriver app = new AppDriver();
        app.loginPhone(USER_PHONE, "123456");
        app.click("tab3");
        new ChatPeer(app, ANCHOR_PHONE).says(USER_ID, "hello there");
        View row = row(app, "lv_Message", ANCHOR_NAME);
        List<String> shown = AppDriver.texts(row);
        // A fresh row shows the message and an unread badge of 1, with four texts in all.
        assertTrue(shown.toString(), shown.contains("hello there") && shown.contains("1") && shown.size() == 4);
        assertEquals("1", ((TextView) app.find("tv_content_size")).getText().toString());
        row.performClick();
        app.settle();
        assertTrue(app.follow() instanceof PrivateChatActivity);
        // Opening the chat must clear the unread count in two places: the NIM recent contact, and
        // the row's badge, which goes GONE.
        assertEquals(0, NIMClient.getService(MsgService.class).queryRecentContact(ANCHOR_ID, SessionTypeEnum.P2P).getUnreadCount());
        assertEquals(View.GONE, AppDriver.find(row, "tv_conversation_unread").getVisibility());
    }

    @Test
    public void messageArrivingAfterAVisitToCallRecordsShowsInTheList() {
        AppDriver app = new AppDriver();
        app.loginPhone(USER_PHONE, "123456");
        app.click("tab3");
        // Switching to call records and back before the message arrives checks that the list still
        // receives new messages after that round trip.
        app.click("tvCallRecord");
        app.click("tv_message");
        new ChatPeer(app, ANCHOR_PHONE).says(USER_ID, "hello there");
        assertTrue(AppDriver.texts(app.find("lv_Message")).contains("hello there"));
    }

    @Test
    public void longPressDeletesTheConversation() {
        AppDriver app = new AppDriver();
        app.loginPhone(USER_PHONE, "123456");
        app.click("tab3");
        new ChatPeer(app, ANCHOR_PHONE).says(USER_ID, "hello there");
        row(app, "lv_Message", ANCHOR_NAME).performLongClick();
        app.settle();
        // The long press opens a PopupWindow, which Robolectric's application shadow reports as
        // the latest popup. Its delete entry must remove both the row and the NIM recent contact,
        // so both lookups return null.
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppDriver.find(pop.getContentView(), "tv_delete_conversation").performClick();
        app.settle();
        assertNull(row(app, "lv_Message", ANCHOR_NAME));
        assertNull(NIMClient.getService(MsgService.class).queryRecentContact(ANCHOR_ID, SessionTypeEnum.P2P));
    }

    @Test
    public void batchBarShowsOnlyInBatchMode() {
        AppDriver app = new AppDriver();
        app.loginPhone(USER_PHONE, "123456");
        app.click("tab3");
        new ChatPeer(app, ANCHOR_PHONE).says(USER_ID, "hello there");
        // The three batch controls start hidden and must all be shown once tv_batch is chosen from
        // the long-press popup.
        for (String id : new String[]{"tv_cancel", "ll_all_select", "tv_delete"}) assertFalse(id, AppDriver.find(messagesPage(app), id).isShown());
        row(app, "lv_Message", ANCHOR_NAME).performLongClick();
        app.settle();
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppDriver.find(pop.getContentView(), "tv_batch").performClick();
        app.settle();
        for (String id : new String[]{"tv_cancel", "ll_all_select", "tv_delete"}) assertTrue(id, AppDriver.find(messagesPage(app), id).isShown());
    }

    @Test
    public void systemNoticeRowHoldsItsTitleAndLastMessage() {
        AppDriver app = new AppDriver();
        app.loginPhone(USER_PHONE, "123456");
        app.click("tab3");
        View item = AppDriver.find(messagesPage(app), "rlItem");
        List<String> shown = AppDriver.texts(item);
        // The rlItem row must show the Notifications title and the last notice text, and must not
        // show the placeholder text Item.
        assertTrue(shown.toString(), shown.contains("Notifications") && shown.contains("Profile application notice") && !shown.contains("Item"));
        assertTrue(AppDriver.find(item, "tv_message_item").isShown());
    }

    @Test
    public void callRecordsListTheAnchorWhoCalledAndOpenHerProfile() {
        AppDriver app = new AppDriver();
        app.loginPhone(USER_PHONE, "123456");
        buy(app, UserSPManager.getVlaueByKey("token"), USER_ID, "c4");
        // The user buys c4 first, then the anchor places a call with request 8066 and call_type B.
        // That call is what puts her name into the user's call records.
        new ChatPeer(app, ANCHOR_PHONE).send("8066", "toUserId", USER_ID, "call_type", "B");
        app.click("tab3");
        app.click("tvCallRecord");
        ListView calls = (ListView) app.find("call_Message");
        assertTrue(AppDriver.texts(calls).toString(), AppDriver.texts(calls).contains(ANCHOR_NAME));
        // Tapping the first record must open UserInfoActivity.
        calls.performItemClick(calls.getChildAt(0), 0, 0);
        app.settle();
        assertTrue(app.follow() instanceof UserInfoActivity);
    }

    @Test
    public void randomVideoTeaserCallsAnOnlineAnchorWithTheNewUsersFreeCall() {
        // Camera and microphone are granted before the app starts, so the teaser's tap can start
        // the call screen directly.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        app.click("tab3");
        AppDriver.find(messagesPage(app), "rl_random_video").performClick();
        app.settle();
        android.content.Intent call = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.sh.ylchat.ui.avchat.activity.AVChatActivity", call.getComponent().getClassName());
        // The called account must be one of these four ids.
        assertTrue(java.util.Arrays.asList("100001", "100002", "100003", "100005").contains(call.getStringExtra("KEY_ACCOUNT")));
    }
}
