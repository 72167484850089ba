package com.sh.ylchat.ui.avchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.avchat.AVChatServer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.activity.MainActivity;
import com.sh.ylchat.ui.avchat.activity.AVChatActivity;
import com.sh.ylchat.ui.avchat.activity.AVChatActivityTest;
import com.sh.ylchat.ui.avchat.activity.DialBackActivityTest;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AVChatProfileTest {

    @Test
    public void anchorsCallReachesTheUserThroughItsNotificationAndRunsOnceAnswered() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        String me = UserSPManager.getVlaueByKey("userId");
        // Lina's app checks the call (8066) and places it through NIM.
        JSONObject check = app.server.send(DialBackActivityTest.linaToken(app), "8066", new JSONObject().fluentPut("toUserId", me).fluentPut("call_type", "B"));
        assertEquals("true", check.getJSONObject("body").getString("isCallingRule2"));
        AVChatData data = AVChatServer.placeCall(AVChatActivityTest.LINA, me, AVChatType.VIDEO, "{\"callType\":\"video\",\"isCallingRule2\":\"true\"}");
        // The user taps the incoming-call notification, which opens MainActivity with the call.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "video").putExtra("data", data);
        app.launch(MainActivity.class, tap);
        Activity call = null;
        for (Activity a : app.followAll()) if (a instanceof AVChatActivity) call = app.current = a;
        assertTrue(call != null);
        app.click("fake_video_wait_receive_svga");
        AVChatActivityTest.talk(app, 10);
        assertTrue(app.find("avchat_video_time").isShown());
        assertTrue(AVChatServer.hangUp(AVChatActivityTest.LINA, data.getChatId()));
        app.settle();
        assertTrue(call.isFinishing());
        assertEquals(0, AVChatActivityTest.wallet(app, me).getIntValue("freeCount"));
    }
}
