package com.sh.ylchat.ui.message.activity;

import static com.sh.ylchat.ui.message.ChatPeer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.AppDriver;
import com.sh.ylchat.ui.message.ChatPeer;
import com.sh.ylchat.utils.UserSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The placeholder layouts are tall: a tall screen leaves the lists room to show their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FriendActivityTest {

    private static int follows(AppDriver app) {
        JSONObject r = app.server.send(UserSPManager.getVlaueByKey("token"), "/user/api/v1/1066", new JSONObject());
        return r.getJSONObject("body").getJSONArray("myFandomIds").size();
    }

    /**
     * On a phone the friend's row shows name, signature, flag and follow button, the flag clear of the signature
     * (measured with the real fonts: the stand-in ones make every line taller than the flag).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userAddsAnAnchorByIdSeesHerInFriendsAndUnfollowsHer() {
        AppDriver app = new AppDriver();
        app.loginPhone(USER_PHONE, "123456");
        Activity main = app.current;
        app.click("tab3");
        app.click("rl_add_friend");
        app.follow();
        app.click("rl_right");
        app.follow();
        ((TextView) app.find("et_add_friend_id")).setText(ANCHOR_ID);
        app.click("tv_add_friend_search");
        assertTrue(app.texts().contains(ANCHOR_NAME));
        app.click("tv_add_friend_follow");
        assertEquals(1, follows(app));
        app.current = main;
        app.click("rl_add_friend");
        app.follow();
        assertTrue(app.texts().toString(), app.texts().contains(ANCHOR_NAME));
        for (String id : new String[]{"tv_user_name", "tv_user_sign", "iv_country", "btn_attention_status"}) AppDriver.assertOnScreen(app.find(id));
        android.graphics.Rect flag = new android.graphics.Rect(), sign = new android.graphics.Rect();
        app.find("iv_country").getGlobalVisibleRect(flag);
        app.find("tv_user_sign").getGlobalVisibleRect(sign);
        assertTrue(flag + " " + sign, !android.graphics.Rect.intersects(flag, sign));
        app.click("btn_attention_status");
        app.click("btn_dialog_true");
        assertEquals(0, follows(app));
        assertTrue(!app.texts().contains(ANCHOR_NAME));
    }

    @Test
    public void followedAnchorShowsOnTheUsersFollowTab() {
        AppDriver app = new AppDriver();
        new ChatPeer(app, USER_PHONE).send("/user/calling/1810702", "toUserIds", ANCHOR_ID);
        app.loginPhone(USER_PHONE, "123456");
        app.click("tab2");
        assertTrue(AppDriver.texts(AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 2)).contains(ANCHOR_NAME));
    }
}
