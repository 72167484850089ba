// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser: turns a custom
// attachment's JSON back into the app's attachment type.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
