/*
 * Ties one NIM call to the screen. An outgoing call runs outGoingCalling, then onCallEstablished
 * from outside this class, then hangUp; an incoming call runs inComingCalling, receive,
 * onCallEstablished and hangUp. Every state change is stored in callingState and passed on to
 * AVChatVideo. startRtc and closeSession pair through isRtcEnabled so media is set up and torn
 * down once per session, and isHungUp lets a call2 answer that arrives after hangUp still end the
 * call.
 */
package com.sh.ylchat.ui.avchat;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory;
import com.sh.ylchat.R;
import com.sh.ylchat.ui.avchat.constant.CallStateEnum;
import com.sh.ylchat.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Call controller of AVChatActivity: places, accepts and ends the NIM call, owns the camera
 * capturer and the two video renders, and drives AVChatVideo (the panels, timers and billing).
 * callType 1 is a video call, 2 a voice call.
 */
public class AVChatUI {
    private Activity context;
    private AVChatUIListener listener;
    private AVChatVideo avChatVideo;
    /**
     * Null until call2 succeeds or an incoming call arrives; hangUp and receive check it.
     */
    private AVChatData avChatData;
    private String account;
    private int callType;
    /**
     * Last state sent to AVChatVideo; onCallEstablished reads it to run only once.
     */
    private CallStateEnum callingState;

    private AVChatCameraCapturer videoCapturer;
    private AVChatSurfaceViewRenderer localRender;
    private AVChatSurfaceViewRenderer remoteRender;
    private FrameLayout largePreview;
    private FrameLayout smallPreview;
    /**
     * Holds enableRtc's result, so a failed enable leaves closeSession skipping the media
     * teardown.
     */
    private boolean isRtcEnabled = false;
    private boolean isLocalVideoMuted = false;
    private boolean isMute = false;
    private boolean isSpeaker = false;
    /**
     * Set by hangUp and cleared by outGoingCalling; read when call2 answers.
     */
    private boolean isHungUp = false;

    /**
     * parentView is the whole call screen; its child avchat_video_layout is the panel AVChatVideo
     * switches.
     */
    public AVChatUI(Activity context, View parentView, AVChatUIListener listener, int callType, int type,
                    boolean isUseNewCallWay, Handler handler) {
        this.context = context;
        this.listener = listener;
        this.callType = callType;
        // parentView must contain all three ids, since each found view is used without a null
        // check.
        View root = parentView.findViewById(R.id.avchat_video_layout);
        largePreview = parentView.findViewById(R.id.large_size_preview);
        smallPreview = parentView.findViewById(R.id.small_size_preview);
        avChatVideo = new AVChatVideo(context, parentView, root, listener, this, callType, type, isUseNewCallWay, handler);
        root.setOnClickListener(avChatVideo);
    }

    public AVChatVideo getAvChatVideo() {
        return avChatVideo;
    }

    public String getAccount() {
        return account;
    }

    public AVChatData getAvChatData() {
        return avChatData;
    }

    /**
     * Shows or hides the own camera picture: full screen while calling, the small window once
     * connected.
     */
    public void setVisibilityPreview(int visibility) {
        // The render's parent is the preview it was last added to, the large one before connection
        // and the small one after, so this shows or hides that whole layout; with no render, as in
        // voice calls, it does nothing.
        if (localRender != null && localRender.getParent() != null) {
            ((View) localRender.getParent()).setVisibility(visibility);
        }
    }

    /**
     * Outgoing call. The call type and the billing rule travel in the extra message, which the
     * callee's AVChatProfile reads.
     */
    public void outGoingCalling(String account, boolean isCallingRule2) {
        this.account = account;
        isHungUp = false;
        onCallStateChange(CallStateEnum.OUTGOING_VIDEO_CALLING);
        startRtc();
        AVChatNotifyOption notifyOption = new AVChatNotifyOption();
        try {
            JSONObject extra = new JSONObject();
            // callType 2 sends "audio"; any other value sends "video", matching the AVChatType
            // chosen below.
            extra.put("callType", callType == 2 ? "audio" : "video");
            extra.put("isCallingRule2", String.valueOf(isCallingRule2));
            notifyOption.extendMessage = extra.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AVChatManager.getInstance().call2(account, callType == 2 ? AVChatType.AUDIO : AVChatType.VIDEO, notifyOption,
                new AVChatCallback<AVChatData>() {
                    @Override
                    public void onSuccess(AVChatData data) {
                        // A hangUp before this answer had no chat id to end, so the call is ended
                        // here with the returned id instead of being kept.
                        if (isHungUp) {
                            hangUpChat(data.getChatId());
                            return;
                        }
                        avChatData = data;
                        AVChatProfile.getInstance().setCurrentChatId(String.valueOf(data.getChatId()));
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.show(context, context.getString(R.string.avchat_screensb_call_failed));
                        // Failure shows a toast and asks the listener to hang up; avChatData stays
                        // null.
                        listener.onHangUp();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.show(context, context.getString(R.string.avchat_screensb_call_failed));
                        listener.onHangUp();
                    }
                });
    }

    /**
     * Incoming call: shows the answer/refuse panel for the caller of data.
     */
    public void inComingCalling(AVChatData data) {
        avChatData = data;
        account = data.getAccount();
        AVChatProfile.getInstance().setCurrentChatId(String.valueOf(data.getChatId()));
        onCallStateChange(CallStateEnum.INCOMING_VIDEO_CALLING);
    }

    /**
     * Accepts the incoming call; the call is up once NIM confirms.
     */
    public void receive() {
        // Without an incoming call's data nothing happens, not even a state change.
        if (avChatData == null) return;
        // The VIDEO states are used for voice calls too; only callType decides whether video is
        // set up.
        onCallStateChange(CallStateEnum.VIDEO_CONNECTING);
        startRtc();
        AVChatManager.getInstance().accept2(avChatData.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                onCallEstablished();
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.show(context, context.getString(R.string.avchat_screensb_call_failed));
                listener.onHangUp();
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.show(context, context.getString(R.string.avchat_screensb_call_failed));
                listener.onHangUp();
            }
        });
    }

    /**
     * Both sides are in the call: the peer's picture goes full screen, the own one to the small
     * window.
     */
    public void onCallEstablished() {
        // Repeated calls once connected do nothing, so renders are not added twice.
        if (callingState == CallStateEnum.VIDEO) return;
        if (callType == 1) {
            remoteRender = new AVChatSurfaceViewRenderer(context);
            // The peer's picture is bound to account, set by outGoingCalling or inComingCalling.
            AVChatManager.getInstance().setupRemoteVideoRender(account, remoteRender, false, 2);
            addIntoPreviewLayout(remoteRender, largePreview);
            if (localRender != null) {
                // addIntoPreviewLayout detaches the local render from the large preview before
                // placing it in the small one.
                addIntoPreviewLayout(localRender, smallPreview);
                // Marks the small surface as a media overlay so it is drawn above the peer's
                // full-screen surface.
                localRender.setZOrderMediaOverlay(true);
            }
        }
        onCallStateChange(CallStateEnum.VIDEO);
    }

    /**
     * Ends or refuses the NIM call and releases camera and audio. Safe to call more than once.
     */
    public void hangUp() {
        // Set first so a call2 answer still in flight ends the call when it arrives.
        isHungUp = true;
        if (avChatData != null) {
            hangUpChat(avChatData.getChatId());
        }
        // Cleanup runs even when no chat id is known yet.
        closeSession();
    }

    /** Asks NIM to end the call; its answer is not awaited. */
    private static void hangUpChat(long chatId) {
        AVChatManager.getInstance().hangUp2(chatId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    public void closeSession() {
        // The panel is closed first, whether or not media was started.
        avChatVideo.closeSession(0);
        if (isRtcEnabled) {
            // Video is stopped only for video calls, mirroring what startRtc enabled.
            if (callType == 1) {
                AVChatManager.getInstance().stopVideoPreview();
                AVChatManager.getInstance().disableVideo();
            }
            AVChatManager.getInstance().disableRtc();
            isRtcEnabled = false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Microphone and speaker are reset on the system AudioManager, whose settings are
            // device-wide.
            audioManager.setMicrophoneMute(false);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    public void disCatchMsg(Message msg) {
        avChatVideo.disCatchMsg(msg);
    }

    public void toggleMute() {
        // Mute and speaker act on the system AudioManager, not on NIM; the field remembers the
        // last value set.
        isMute = !isMute;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) audioManager.setMicrophoneMute(isMute);
    }

    public void toggleSpeaker() {
        isSpeaker = !isSpeaker;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) audioManager.setSpeakerphoneOn(isSpeaker);
    }

    public void switchCamera() {
        if (videoCapturer != null) videoCapturer.switchCamera();
    }

    /**
     * Stops or resumes sending the own picture; the own preview follows.
     */
    public void toggleCamera() {
        // Voice calls have no camera, so the toggle is ignored.
        if (callType != 1) return;
        isLocalVideoMuted = !isLocalVideoMuted;
        AVChatManager.getInstance().muteLocalVideo(isLocalVideoMuted);
        // INVISIBLE rather than GONE keeps the preview's space in the layout.
        setVisibilityPreview(isLocalVideoMuted ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Hides or shows the peer's picture on this screen only.
     */
    public void closeUserCamera(boolean clear) {
        // Only visibility changes; the remote render stays bound to the peer.
        largePreview.setVisibility(clear ? View.INVISIBLE : View.VISIBLE);
    }

    private void onCallStateChange(CallStateEnum state) {
        callingState = state;
        avChatVideo.onCallStateChange(state);
    }

    /**
     * Voice calls need no camera; video calls show the own preview full screen until connected.
     */
    private void startRtc() {
        // Runs once until closeSession clears isRtcEnabled.
        if (isRtcEnabled) return;
        isRtcEnabled = AVChatManager.getInstance().enableRtc();
        if (callType == 1) {
            // The capturer is created once and reused when media starts again.
            if (videoCapturer == null) {
                videoCapturer = AVChatVideoCapturerFactory.createCameraCapturer(true);
            }
            AVChatManager.getInstance().setupVideoCapturer(videoCapturer);
            AVChatManager.getInstance().enableVideo();
            // A new local render is made each time media starts and is shown full screen until
            // onCallEstablished moves it.
            localRender = new AVChatSurfaceViewRenderer(context);
            AVChatManager.getInstance().setupLocalVideoRender(localRender, false, 2);
            AVChatManager.getInstance().startVideoPreview();
            addIntoPreviewLayout(localRender, largePreview);
        }
    }

    private void addIntoPreviewLayout(SurfaceView surfaceView, FrameLayout layout) {
        // A view can have only one parent; addView would throw IllegalStateException if it were
        // still attached elsewhere.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(surfaceView);
        // Making the layout visible undoes an earlier hide by closeUserCamera or
        // setVisibilityPreview.
        layout.setVisibility(View.VISIBLE);
    }
}
