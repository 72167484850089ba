// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturer: a video source for calls.
package com.netease.nimlib.sdk.avchat.video;

public abstract class AVChatVideoCapturer {
}
