// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.MessageBuilder: makes the message kinds the app sends.
// A new message is from the logged-in account, stamped with the current time and in state "sending".
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new NimCore.Message(sessionId, sessionType, MsgTypeEnum.text, text, null, System.currentTimeMillis());
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        return new NimCore.Message(sessionId, sessionType, MsgTypeEnum.image, null, new ImageAttachment(file, displayName), System.currentTimeMillis());
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        return new NimCore.Message(sessionId, sessionType, MsgTypeEnum.audio, null, new AudioAttachment(file, duration), System.currentTimeMillis());
    }

    /** A message that is never sent, only used as the anchor of a history query at the given time. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new NimCore.Message(sessionId, sessionType, MsgTypeEnum.undef, null, null, time);
    }
}
