// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory.
package com.netease.nimlib.sdk.avchat.video;

public class AVChatVideoCapturerFactory {
    /** A camera capturer starting on the front camera when front is true. */
    public static AVChatCameraCapturer createCameraCapturer(boolean front) {
        return new AVChatCameraCapturer(front);
    }
}
