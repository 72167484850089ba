/*
 * Declares the callbacks that call-screen controls invoke: answering, hanging up or refusing a
 * call, toggling speaker, mute and recording, switching or closing cameras, switching between
 * video and audio, and showing a mask view.
 */
package com.sh.ylchat.ui.avchat;

/**
 * 界面控件事件回调接口
 */
public interface AVChatUIListener {

    /**
     * 通话流程：用户点击接听
     */
    void onReceive();

    /**
     * 通话流程：用户点击挂断
     */
    void onHangUp();

    /**
     * 通话流程：用户点击拒绝
     */
    void onRefuse();

    /**
     * 用户状态改变：用户点击免提
     */
    void toggleSpeaker();

    /**
     * 用户状态改变：用户点击静音
     */
    void toggleMute();

    /**
     * 视频聊天流程：用户点击切换摄像头
     */
    void switchCamera();

    /**
     * 视频聊天流程：用户点击关闭摄像头
     */
    void closeCamera();

    void closeUserCamera(boolean clear);

    void toggleRecord();

    void videoSwitchAudio();

    void audioSwitchVideo();

    void showMaskView(boolean show);
}
