/*
 * Tests for how NIM's incoming calls reach the app. In the first test the anchor is signed in with
 * the app in front, and the call screen opens at once. In the second a tourist's app is in the
 * background, so the call is notified, and the notification's intent is delivered to the running
 * main screen. Both first run the server's 8066 check, then place the call through AVChatServer.
 * answerAndTalk finds the call screen, answers it, talks for 10 s, has the caller hang up and
 * checks that the screen finishes.
 */
package com.sh.ylchat.ui.avchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.avchat.AVChatServer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.anchorhome.OtherUser;
import com.sh.ylchat.ui.avchat.activity.AVChatActivity;
import com.sh.ylchat.ui.avchat.activity.AVChatActivityTest;
import com.sh.ylchat.ui.avchat.activity.DialBackActivityTest;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AVChatProfileTest {

    /** NIM's incoming call, observed once for the app: with the app in front the call screen opens at once. */
    @Test
    public void usersCallReachesTheAnchorSignedInHereAsTheIncomingCallScreen() {
        AppDriver app = new AppDriver();
        app.loginPhone("13800000001", "123456");
        OtherUser tom = new OtherUser(app.server);
        // After these purchases the server's 8066 check answers isCallingRule2 true, as asserted
        // below.
        tom.buys("c3");
        tom.buys("v1");
        assertEquals("true", tom.send("8066", "toUserId", AVChatActivityTest.LINA, "call_type", "A").getJSONObject("body").getString("isCallingRule2"));
        // The extras JSON carries the call type and rule flag along with the call.
        AVChatData data = AVChatServer.placeCall(OtherUser.ID, AVChatActivityTest.LINA, AVChatType.VIDEO, "{\"callType\":\"video\",\"isCallingRule2\":\"true\"}");
        app.settle();
        answerAndTalk(app, data, OtherUser.ID);
    }

    /** In the background the call is notified; the tap opens it on the running main screen. */
    @Test
    public void anchorsCallReachesTheUserInTheBackgroundThroughItsNotification() throws Exception {
        AppDriver app = new AppDriver();
        Activity main = app.loginTourist("iv_sex_male");
        String me = UserSPManager.getVlaueByKey("userId");
        // Lina's app checks the call (8066) and places it through NIM.
        JSONObject check = app.server.send(DialBackActivityTest.linaToken(app), "8066", new JSONObject().fluentPut("toUserId", me).fluentPut("call_type", "B"));
        assertEquals("true", check.getJSONObject("body").getString("isCallingRule2"));
        // The app goes to the background before the call arrives, so the notification path is
        // taken.
        app.background();
        AVChatData data = AVChatServer.placeCall(AVChatActivityTest.LINA, me, AVChatType.VIDEO, "{\"callType\":\"video\",\"isCallingRule2\":\"true\"}");
        app.settle();
        ShadowNotificationManager notices = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Polls in real time, up to 100 × 50 ms = 5 s, until a notification is posted.
        for (int i = 0; i < 100 && notices.getAllNotifications().isEmpty(); i++) Thread.sleep(50);
        // The notification's id is the caller's id read as an int, here 100001.
        Notification notice = notices.getNotification(Integer.parseInt(AVChatActivityTest.LINA));
        assertEquals("You have an incoming video call.\nTap here to answer now.", notice.extras.getString(Notification.EXTRA_TEXT));
        // Delivers the notification's saved intent to the main screen as a new intent, as a tap
        // would.
        app.newIntent(main, Shadows.shadowOf(notice.contentIntent).getSavedIntent());
        answerAndTalk(app, data, AVChatActivityTest.LINA);
        // The answered call used up the new user's free call.
        assertEquals(0, AVChatActivityTest.wallet(app, me).getIntValue("freeCount"));
    }

    private static void answerAndTalk(AppDriver app, AVChatData data, String caller) {
        Activity call = null;
        // The last call screen among the newly started screens becomes the current one.
        for (Activity a : app.followAll()) if (a instanceof AVChatActivity) call = app.current = a;
        assertTrue(call != null);
        app.click("fake_video_wait_receive_svga");
        AVChatActivityTest.talk(app, 10);
        assertTrue(app.find("avchat_video_time").isShown());
        // hangUp returns true for a call it knows; the call screen should then finish.
        assertTrue(AVChatServer.hangUp(caller, data.getChatId()));
        app.settle();
        assertTrue(call.isFinishing());
    }
}
