// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.attachment.MsgAttachment: the payload of a non-text
// message, written as JSON by toJson.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
