package com.sh.ylchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.avchat.activity.AVChatActivityTest;
import com.sh.ylchat.ui.message.ChatPeer;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void callLeftUnreportedByACrashIsReportedAtTheNextStart() {
        AppDriver app = new AppDriver();
        app.loginTourist("iv_sex_male");
        String me = UserSPManager.getVlaueByKey("userId");
        Activity call = AVChatActivityTest.callFromHomeList(app);
        AVChatActivityTest.answer(app, "100001", AVChatEventType.CALLEE_ACK_AGREE);
        AVChatActivityTest.talk(app, 10);
        app.destroy(call);
        assertFalse(UserSPManager.getVideoCallInfo("VIDEO_CALL_DATA").isEmpty());
        assertEquals(1, AVChatActivityTest.wallet(app, me).getIntValue("freeCount"));
        app.launch(SplashActivity.class, new Intent());
        assertTrue(app.followAll().get(0) instanceof MainActivity);
        assertTrue(UserSPManager.getVideoCallInfo("VIDEO_CALL_DATA").isEmpty());
        assertEquals(0, AVChatActivityTest.wallet(app, me).getIntValue("freeCount"));
    }

    @Test
    public void messagesFromTwoAnchorsAddUpOnTheMessagesTabBadge() {
        AppDriver app = new AppDriver();
        app.loginPhone("13900000001", "123456");
        ChatPeer lina = new ChatPeer(app, "13800000001");
        lina.says("200001", "hi");
        lina.says("200001", "are you there?");
        new ChatPeer(app, "13800000002").says("200001", "hello");
        assertEquals("3", ((TextView) app.find("tv_content_size")).getText().toString());
    }

    /** A forced update is put up in UpLoadDialog; an optional one only marks the update dot on main. */
    @Test
    public void aNewerPublishedVersionIsOfferedInTheUpdateDialogWhenForced() {
        AppDriver app = new AppDriver();
        app.server.publishVersion("99.0", false);
        assertTrue(app.loginTourist("iv_sex_male") instanceof MainActivity);
        assertTrue(app.find("tv_update_dian").isShown());
        assertFalse(updateDialogShown());
        app = new AppDriver();
        app.server.publishVersion("99.0", true);
        app.loginTourist("iv_sex_male");
        assertTrue(updateDialogShown());
        assertEquals("99.0", UserSPManager.getVlaueByKey("latest_version_name"));
    }

    private static boolean updateDialogShown() {
        boolean shown = false;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            shown |= d.isShowing() && d.findViewById(com.sh.ylchat.R.id.confirm) != null;
        }
        return shown;
    }
}
