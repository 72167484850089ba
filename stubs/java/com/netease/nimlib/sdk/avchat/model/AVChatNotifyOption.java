// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption: what the callee is told with
// a call; extendMessage reaches it as the call's extra (AVChatData.getExtra()).
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

public class AVChatNotifyOption implements Serializable {
    public String extendMessage;
}
