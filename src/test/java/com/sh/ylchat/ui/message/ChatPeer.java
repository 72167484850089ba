package com.sh.ylchat.ui.message;

import android.Manifest;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sh.ylchat.AppDriver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

/** The other party of the chat tests: a seeded account on its own client, talking to the stand-in server and NIM. */
public final class ChatPeer {
    public static final String ANCHOR_PHONE = "13800000001", ANCHOR_ID = "100001", ANCHOR_NAME = "Lina";
    public static final String USER_PHONE = "13900000001", USER_ID = "200001", USER_NAME = "Tom";
    private final AppDriver app;
    public final String id, nick, token;

    public ChatPeer(AppDriver app, String phone) {
        this.app = app;
        JSONObject body = app.server.send(null, "/user/api/v1/1023", new JSONObject().fluentPut("loginType", "11")
                .fluentPut("phoneNumber", phone).fluentPut("passWord", "123456")).getJSONObject("body");
        id = body.getString("userId");
        nick = body.getString("nick");
        token = body.getString("token");
    }

    /** The peer's own client request by path or apiId; the reply with its envelope. */
    public JSONObject send(String key, String... kv) {
        JSONObject p = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return app.server.send(token, key, p);
    }

    /** Sends a text as the peer's chat does: charged by 8059, then the server's content goes through NIM. */
    public void says(String toId, String text) {
        JSONObject r = send("8059", "toUserId", toId, "content", text);
        if (r.getJSONObject("result").getIntValue("retCode") != 0) throw new IllegalStateException(r.toJSONString());
        deliver(MessageBuilder.createTextMessage(toId, SessionTypeEnum.P2P, r.getJSONObject("body").getString("content")), null);
        app.settle();
    }

    /** Hands a built message to NIM from this peer, with the sender fields its chat adds to every message. */
    public void deliver(IMMessage m, Map<String, Object> ext) {
        Map<String, Object> e = ext == null ? new HashMap<>() : ext;
        e.put("sendMsgUserId", id);
        e.put("sendMsgUserName", nick);
        e.put("sendMsgUserAvatarUrl", "");
        m.setRemoteExtension(e);
        NimServer.sendMessage(id, m);
    }

    /** Buys a product for the account with this token, paid through the server's test hook. */
    public static void buy(AppDriver app, String token, String userId, String productId) {
        app.server.send(token, "/trade/api/v1/2003", new JSONObject().fluentPut("productId", productId).fluentPut("payChannel", "2"));
        app.server.markOrderPaid(app.server.lastOrderId(userId));
    }

    /** The user's "allow" on the system's permission prompts for storage, microphone and camera. */
    public static void allowDevice() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** The row of a list (by id name) showing this text, or null. */
    public static View row(AppDriver app, String listId, String text) {
        ListView lv = (ListView) app.find(listId);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (AppDriver.texts(lv.getChildAt(i)).contains(text)) return lv.getChildAt(i);
        }
        return null;
    }

    /** From the main screen: the Messages tab, its message page, a tap on the conversation with this name; ends on the chat. */
    public static void openChat(AppDriver app, String name) {
        app.click("tab3");
        app.click("tv_message");
        row(app, "lv_Message", name).performClick();
        app.settle();
        app.follow();
    }
}
