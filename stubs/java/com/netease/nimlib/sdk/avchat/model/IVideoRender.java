// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.model.IVideoRender: something video frames are drawn
// into (AVChatManager.setupLocalVideoRender takes one).
package com.netease.nimlib.sdk.avchat.model;

public interface IVideoRender {
}
