package com.sh.ylchat.ui.avchat.constant;

/**
 * States of the call screen. AVChatVideo switches its panels on them.
 */
public enum CallStateEnum {
    OUTGOING_VIDEO_CALLING,
    INCOMING_VIDEO_CALLING,
    VIDEO_CONNECTING,
    VIDEO;

    /**
     * Every state of this screen belongs to the video/voice call panel.
     */
    public static boolean isVideoMode(CallStateEnum state) {
        return state == OUTGOING_VIDEO_CALLING || state == INCOMING_VIDEO_CALLING
                || state == VIDEO_CONNECTING || state == VIDEO;
    }
}
