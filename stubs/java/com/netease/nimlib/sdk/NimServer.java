// Stand-in for the NIM server's own side (no such class in the NIM SDK): the entry through which another account
// reaches the one logged in here, as NIM's server would deliver it. The stand-in backend sends its notices
// (payment results, invitations, task completion, identity changes) through it, and tries and tests play the other
// party with it.
//  - sendMessage(from, message): message made with MessageBuilder, its session id naming the receiving account. It is
//    kept in both accounts' histories and recent contacts (an unread one for the receiver); when the receiver is the
//    account logged in here, its receive-message observers get it.
//  - sendNotification(from, notification): a CustomNotification whose session id names the receiving account. The
//    receiver's custom-notification observers get it, at once when it is logged in here, else when it next logs in;
//    with setSendToOnlineUserOnly(true) (the default) it is dropped unless the receiver is logged in.
//  - setUserInfo(account, name, avatar): the profile UserService.getUserInfo answers with.
//  - reset(): empties the messages and notifications and logs out (a fresh server, e.g. between tests); the
//    profiles set with setUserInfo stay.
// Delivery to observers is posted to the main Looper, so Robolectric tests see it after idling it.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class NimServer {
    private NimServer() {
    }

    public static void sendMessage(String fromAccount, IMMessage message) {
        NimCore.INSTANCE.deliver(fromAccount, (NimCore.Message) message);
    }

    public static void sendNotification(String fromAccount, CustomNotification notification) {
        NimCore.INSTANCE.deliver(fromAccount, notification);
    }

    public static void setUserInfo(String account, String name, String avatar) {
        NimCore.INSTANCE.setUserInfo(account, name, avatar);
    }

    public static void reset() {
        NimCore.INSTANCE.reset();
    }
}
