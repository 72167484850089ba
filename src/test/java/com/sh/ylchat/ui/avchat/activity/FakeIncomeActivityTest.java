/*
 * Builds the backend's fake-video notice by hand and delivers it through NimServer to the
 * logged-in paying user. That user must get FakeIncomeActivity showing Lina, with the answer
 * button placed as DialBackActivityTest requires. Tapping answer must then show the coin offer
 * with the user's balance and the price.
 */
package com.sh.ylchat.ui.avchat.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FakeIncomeActivityTest {

    /** The backend's notice that an anchor is ringing without streaming ("video:fakeVideo"), as NIM delivers it. */
    public static void fakeVideoFromLina(AppDriver app) {
        CustomNotification n = new CustomNotification();
        // The session id is the stored userId, so someone must be logged in before this is called.
        n.setSessionId(UserSPManager.getVlaueByKey("userId"));
        n.setSessionType(SessionTypeEnum.P2P);
        // JSONObject(true) keeps keys in insertion order, so msgTypeCode comes before msgData in
        // the content text.
        n.setContent(new JSONObject(true).fluentPut("msgTypeCode", "video:fakeVideo").fluentPut("msgData", new JSONObject(true)
                .fluentPut("userId", "100001").fluentPut("nick", "Lina").fluentPut("avatarUrl", "").fluentPut("videoUrl", "")
                .fluentPut("firstVisit", "")).toJSONString());
        // The notification is sent from the same account id that msgData gives as userId.
        NimServer.sendNotification("100001", n);
        app.settle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void fakeIncomingCallShowsTheAnchorAndAnsweringMeetsThePayOffer() {
        AppDriver app = new AppDriver();
        AVChatActivityTest.loginPayingUser(app);
        fakeVideoFromLina(app);
        Activity fake = app.follow();
        assertTrue(String.valueOf(fake), fake instanceof FakeIncomeActivity);
        assertTrue(app.texts().toString(), app.texts().contains("Lina"));
        DialBackActivityTest.assertAnswerNearTheTop(app);
        app.click("fake_video_wait_receive_svga"); // answering: a VIP meets the coin offer, with the balance
        // Both texts must match exactly, including the currency signs and decimals.
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("余额: 980.0金币", "￥98.00")));
    }
}
