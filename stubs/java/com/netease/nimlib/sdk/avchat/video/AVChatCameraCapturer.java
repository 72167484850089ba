// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer: the camera as a call's
// video source. The stand-in opens no camera; it keeps which side is selected.
package com.netease.nimlib.sdk.avchat.video;

public class AVChatCameraCapturer extends AVChatVideoCapturer {
    private boolean front;

    AVChatCameraCapturer(boolean front) {
        this.front = front;
    }

    /** Selects the other camera; 0 is success. */
    public int switchCamera() {
        front = !front;
        return 0;
    }
}
