/*
 * Runs a whole call as a male tourist: a call from the home list, Lina agrees, ten units of talk,
 * then Lina hangs up. After that the rating screen must appear. Three stars are submitted, and the
 * server must then report 3 as Lina's evaluate score.
 */
package com.sh.ylchat.ui.avchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.avchat.AVChatServer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoEvaluateActivityTest {

    @Test
    public void ratingGivenAfterACallBecomesTheAnchorsScore() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        AVChatActivityTest.callFromHomeList(app);
        AVChatActivityTest.answer(app, AVChatActivityTest.LINA, AVChatEventType.CALLEE_ACK_AGREE);
        AVChatActivityTest.talk(app, 10);
        // hangUp uses the current call's chatId and must report that the call was ended.
        assertTrue(AVChatServer.hangUp(AVChatActivityTest.LINA, AVChatActivityTest.chatId()));
        app.settle();
        // Several activities may start. The last VideoEvaluateActivity among them becomes current.
        for (Activity a : app.followAll()) if (a instanceof VideoEvaluateActivity) app.current = a;
        assertTrue(app.current instanceof VideoEvaluateActivity);
        app.click("evaluate_star_3");
        app.click("evaluate_submit_tv");
        assertTrue(app.current.isFinishing());
        // The query is made with the logged-in user's stored token.
        JSONObject lina = app.server.send(UserSPManager.getVlaueByKey("token"), "/user/api/v1/1068",
                new JSONObject().fluentPut("toUserId", AVChatActivityTest.LINA)).getJSONObject("body");
        assertEquals(3, lina.getIntValue("evaluate"));
    }
}
