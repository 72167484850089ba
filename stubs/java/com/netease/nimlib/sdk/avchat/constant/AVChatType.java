// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.constant.AVChatType: audio or video call.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    AUDIO, VIDEO
}
