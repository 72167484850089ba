// Stand-in for the app's backend: hands its custom notifications and messages (a sent gift's "video:gift") to the
// in-process NIM stand-in (NimServer).
package com.sh.ylchat.server;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.util.Map;

final class NimBridge {
    private NimBridge() {
    }

    /** Keeps an account's name and avatar on the NIM side, as the backend registers them with NIM. */
    static void profile(Store.Acc a) {
        try {
            NimServer.setUserInfo(a.id, a.nick, a.avatar);
        } catch (RuntimeException | LinkageError e) {
            // no NIM in this JVM
        }
    }

    /** Sends {msgTypeCode, msgData} JSON from one account to another; dropped when no NIM runs in this JVM. */
    static void deliver(String from, String to, String json, boolean onlineOnly) {
        try {
            CustomNotification n = new CustomNotification();
            n.setSessionId(to);
            n.setSessionType(SessionTypeEnum.P2P);
            n.setContent(json);
            n.setSendToOnlineUserOnly(onlineOnly);
            NimServer.sendNotification(from, n);
        } catch (RuntimeException | LinkageError e) {
            // no Android main looper here (e.g. the server run on its own): the notice stays in the outbox only
        }
    }

    /** Sends a text message with its extension fields from one account to another; dropped when no NIM runs in this JVM. */
    static void message(String from, String to, String text, Map<String, Object> ext) {
        try {
            IMMessage m = MessageBuilder.createTextMessage(to, SessionTypeEnum.P2P, text);
            m.setRemoteExtension(ext);
            NimServer.sendMessage(from, m);
        } catch (RuntimeException | LinkageError e) {
            // no Android main looper here: the message is not sent
        }
    }
}
