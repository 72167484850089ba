package com.sh.ylchat.ui.avchat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserverLite;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sh.library.util.FileUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.listener.MessageCallBack;
import com.sh.ylchat.listener.NIMMsgCallBack;
import com.sh.ylchat.model.MsgItem;
import com.sh.ylchat.ui.avchat.AVChatNotification;
import com.sh.ylchat.ui.avchat.AVChatProfile;
import com.sh.ylchat.ui.avchat.AVChatSoundPlayer;
import com.sh.ylchat.ui.avchat.AVChatUI;
import com.sh.ylchat.ui.avchat.AVChatUIListener;
import com.sh.ylchat.ui.avchat.AVChatVideo;
import com.sh.ylchat.ui.avchat.constant.CallStateEnum;
import com.sh.ylchat.ui.message.im.tools.NIMMsgTools;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * The video/voice call screen. start() places a call (callType 1 video, 2 voice) and launch()
 * shows an incoming one. AVChatUI runs the NIM call and AVChatVideo the panels, timers and billing;
 * this screen wires NIM's call events to them and does the after-call work.
 */
public class AVChatActivity extends BaseActivity implements AVChatUIListener, NIMMsgCallBack {
    private static final String KEY_IN_CALLING = "KEY_IN_CALLING";
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static final String KEY_CALL_CONFIG = "KEY_CALL_CONFIG";
    private static final String KEY_CALL_TYPE = "KEY_CALL_TYPE";
    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_CALLING_RULE2 = "KEY_CALLING_RULE2";
    private static final String KEY_IS_OPEN_WAIT_VIDEO = "KEY_IS_OPEN_WAIT_VIDEO";
    private static final String KEY_FROM_SYS = "KEY_FROM_SYS";
    /**
     * An outgoing call nobody answers is ended after this time.
     */
    private static final int CALL_NO_ANSWER_TIME = 45 * 1000;

    private boolean isInComingCall;
    private String account;
    private AVChatData avChatData;
    private int callType;
    private int type;
    private boolean isUseNewCallWay;
    private String userType;
    private AVChatUI avChatUI;
    private AVChatVideo avChatVideo;
    private AVChatNotification notifier;
    private boolean isHangUpDone = false;

    /**
     * Message 10 answers an incoming call by itself (anchor waiting mode), message 12 ends an
     * outgoing call nobody answered. All other messages are AVChatVideo's timers.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 10:
                    removeMessages(10);
                    onReceive();
                    break;
                case 12:
                    removeMessages(12);
                    ToastUtils.show(AVChatActivity.this, getString(R.string.avchat_screensb_no_answer));
                    hangUpBeforeConnected();
                    break;
                default:
                    if (avChatUI != null) avChatUI.disCatchMsg(msg);
                    break;
            }
        }
    };

    /**
     * Outgoing call. avChatType and source are the callers' NIM values (always 2 and 1; the call
     * type that counts is callType); callType is 1 for video and 2 for voice; type 2 shows the calling panel;
     * isCallingRule2 selects the new billing (duration reports instead of per-minute orders).
     */
    public static void start(Context context, String account, int avChatType, int source, int callType, int type, boolean isCallingRule2) {
        Intent intent = new Intent();
        intent.setClass(context, AVChatActivity.class);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.putExtra(KEY_IN_CALLING, false);
        intent.putExtra(KEY_CALL_TYPE, callType);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_CALLING_RULE2, isCallingRule2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Incoming call (source: where NIM reported it, not needed here). isOpenWaitVideo "2" (anchor
     * waiting mode) answers by itself; isFromSys says the call's extra carries the caller's settings
     * as JSON.
     */
    public static void launch(Context context, AVChatData data, int source, String isOpenWaitVideo, int callType, boolean isFromSys) {
        Intent intent = new Intent();
        intent.setClass(context, AVChatActivity.class);
        intent.putExtra(KEY_CALL_CONFIG, data);
        intent.putExtra(KEY_IN_CALLING, true);
        intent.putExtra(KEY_IS_OPEN_WAIT_VIDEO, isOpenWaitVideo);
        intent.putExtra(KEY_CALL_TYPE, callType);
        intent.putExtra(KEY_FROM_SYS, isFromSys);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_avchat);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        userType = UserSPManager.getVlaueByKey("accountType");
        isInComingCall = intent.getBooleanExtra(KEY_IN_CALLING, false);
        callType = intent.getIntExtra(KEY_CALL_TYPE, 1);
        if (isInComingCall) {
            avChatData = (AVChatData) intent.getSerializableExtra(KEY_CALL_CONFIG);
            account = avChatData.getAccount();
            type = "2".equals(intent.getStringExtra(KEY_IS_OPEN_WAIT_VIDEO)) ? 1 : 2;
            isUseNewCallWay = false;
            if (intent.getBooleanExtra(KEY_FROM_SYS, false)) {
                try {
                    isUseNewCallWay = "true".equals(new JSONObject(avChatData.getExtra()).optString("isCallingRule2"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            account = intent.getStringExtra(KEY_ACCOUNT);
            type = intent.getIntExtra(KEY_TYPE, 2);
            isUseNewCallWay = intent.getBooleanExtra(KEY_CALLING_RULE2, false);
        }
        AVChatProfile.getInstance().setAVChatting(true);
        notifier = new AVChatNotification(this);
        notifier.init(account);
    }

    @Override
    protected void initView() {
        avChatUI = new AVChatUI(this, findViewById(R.id.avchat_root), this, callType, type, isUseNewCallWay, handler);
        avChatVideo = avChatUI.getAvChatVideo();
    }

    @Override
    protected void setListener() {
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, true);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, true);
        AVChatManager.getInstance().observeAVChatState(stateObserver, true);
        IntentFilter filter = new IntentFilter(MessageCallBack.MSG_PRIVATE_ONRECEIVED_ACTION);
        filter.addAction(MessageCallBack.MESSAGE_RECEIVE_GIFT);
        filter.addAction(MessageCallBack.MESSAGE_RECEIVE_GIFT_ALL);
        ContextCompat.registerReceiver(this, msgReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * What MainActivity rebroadcasts while the call is in front: the other side's texts (the
     * call's message list), gifts (the gift show) and anchors coming online (the barrage).
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MsgItem msgItem = (MsgItem) intent.getSerializableExtra("msgItem");
            if (MessageCallBack.MESSAGE_RECEIVE_GIFT.equals(intent.getAction())) {
                avChatVideo.receivedGift(msgItem);
            } else if (MessageCallBack.MESSAGE_RECEIVE_GIFT_ALL.equals(intent.getAction())) {
                avChatVideo.receivedGiftAll(msgItem);
            } else {
                avChatVideo.receiveMsg(msgItem);
            }
        }
    };

    /**
     * AVChatVideo's WangIM reports this side's sent lines here, so they join the other side's.
     */
    @Override
    public void onSending(IMMessage msg) {
        avChatVideo.onReceived(NIMMsgTools.getMsgItem(msg));
    }

    @Override
    public void onSendSuccess(IMMessage msg) {
    }

    @Override
    protected void bindData() {
        if (isInComingCall) {
            avChatUI.inComingCalling(avChatData);
            if (type != 1) AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
        } else {
            // Sound and timeout first: a call that fails at once ends the screen inside
            // outGoingCalling, and its hang-up clears both.
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING);
            handler.sendEmptyMessageDelayed(12, CALL_NO_ANSWER_TIME);
            avChatUI.outGoingCalling(account, isUseNewCallWay);
        }
    }

    /**
     * The callee's answer to our call.
     */
    private Observer<AVChatCalleeAckEvent> calleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            if (avChatUI.getAvChatData() == null || ackInfo.getChatId() != avChatUI.getAvChatData().getChatId())
                return;
            AVChatSoundPlayer.instance().stop();
            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                handler.removeMessages(12);
                avChatUI.onCallEstablished();
            } else {
                ToastUtils.show(AVChatActivity.this, getString(ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY
                        ? R.string.avchat_screensb_peer_busy : R.string.avchat_screensb_peer_reject));
                hangUpBeforeConnected();
            }
        }
    };

    /**
     * The peer ended the call (or, before answering, the caller gave up).
     */
    private Observer<AVChatCommonEvent> hangUpObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent event) {
            if (avChatUI.getAvChatData() == null || event.getChatId() != avChatUI.getAvChatData().getChatId())
                return;
            if (isInComingCall && !avChatVideo.isSuccess) {
                notifier.activeMissCallNotification(true);
            }
            ToastUtils.show(AVChatActivity.this, getString(R.string.avchat_screensb_peer_hangup));
            if (isUseNewCallWay) {
                avChatVideo.newHangUp(true);
            } else {
                // "2": the other side ended the call.
                avChatVideo.hangUp(true, "2");
            }
        }
    };

    /**
     * Snapshots: the peer's frame opens the report panel; the anchor's own frames (every 40 s and
     * on report) go to the picture check.
     */
    private AVChatStateObserverLite stateObserver = new AVChatStateObserverLite() {
        @Override
        public void onTakeSnapshotResult(String snapshotAccount, boolean success, String file) {
            if (!success || TextUtils.isEmpty(file)) return;
            if (snapshotAccount.equals(account)) {
                avChatVideo.onShoot(file);
            } else if ("2".equals(userType)) {
                try {
                    avChatVideo.pictureCheck(FileUtil.encodeBase64File(file), FileUtil.filePostfix(file));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Ends a call that never connected, the way the calling panel's hang-up button does.
     */
    private void hangUpBeforeConnected() {
        if (isUseNewCallWay) {
            avChatVideo.synchronizeVideoRecord("3");
            avChatVideo.newHangUp(true);
        } else {
            avChatVideo.hangUp(true, "1");
        }
    }

    @Override
    public void onReceive() {
        AVChatSoundPlayer.instance().stop();
        avChatUI.receive();
    }

    @Override
    public void onHangUp() {
        if (isHangUpDone) return;
        isHangUpDone = true;
        handler.removeCallbacksAndMessages(null);
        AVChatSoundPlayer.instance().stop();
        avChatUI.hangUp();
        if (isUseNewCallWay) {
            reportCallEnd();
        }
        if (avChatVideo.isSuccess) {
            sendAfterCallBroadcasts();
        }
        finish();
    }

    @Override
    public void onRefuse() {
        onHangUp();
    }

    @Override
    public void toggleSpeaker() {
        avChatUI.toggleSpeaker();
    }

    @Override
    public void toggleMute() {
        avChatUI.toggleMute();
    }

    @Override
    public void switchCamera() {
        avChatUI.switchCamera();
    }

    @Override
    public void closeCamera() {
        avChatUI.toggleCamera();
    }

    @Override
    public void closeUserCamera(boolean clear) {
        avChatUI.closeUserCamera(clear);
    }

    /**
     * The call screen has no recorder.
     */
    @Override
    public void toggleRecord() {
    }

    /**
     * A call keeps the type it was placed with; the panels offer no switch.
     */
    @Override
    public void videoSwitchAudio() {
    }

    @Override
    public void audioSwitchVideo() {
    }

    @Override
    public void showMaskView(boolean show) {
        findViewById(R.id.mask_view).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * New billing: sends the duration AVChatVideo stored each minute. A report the server does
     * not complete stays stored and MainActivity sends it again.
     */
    private void reportCallEnd() {
        Map videoCallMap = UserSPManager.getVideoCallInfo("VIDEO_CALL_DATA");
        if (videoCallMap.isEmpty()) return;
        Map<String, String> params = new WeakHashMap<>();
        params.put("duration", String.valueOf(videoCallMap.get("duration")));
        params.put("caller", String.valueOf(videoCallMap.get("caller")));
        params.put("channelId", String.valueOf(videoCallMap.get("channelId")));
        params.put("toUserId", String.valueOf(videoCallMap.get("toUserId")));
        OKManager.getInstance().sendStringByPostMethod(this, params, "/api/v2/video/call/end", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                JSONObject object = result.optJSONObject("result");
                if ("2".equals(userType) || ("0".equals(result.optString("code")) && object != null
                        && "Completed".equals(object.optString("status")))) {
                    UserSPManager.saveVideoCallInfo("VIDEO_CALL_DATA", new HashMap<String, Object>());
                }
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * After a connected call a user is asked to rate the anchor; a user who used up the free calls
     * gets the free-call-end offer, and a non-VIP without free calls the member discount.
     */
    private void sendAfterCallBroadcasts() {
        if (!"1".equals(userType)) return;
        Intent comment = new Intent("com.sh.kkchat.anchor_comment");
        comment.putExtra("hostId", account);
        comment.putExtra("orderId", isUseNewCallWay ? UserSPManager.getVlaueByKey("recordId") : avChatVideo.feesModel.getUserOrderId());
        comment.putExtra("headUrl", avChatVideo.user == null ? "" : avChatVideo.user.getAvatarUrl());
        sendBroadcast(comment);
        boolean isVip = "1".equals(UserSPManager.getVlaueByKey("isVip"));
        if (avChatVideo.isHaveFreeVideo && avChatVideo.user != null) {
            Intent freeEnd = new Intent("com.sh.kkchat.show_free_video_end_dialog");
            freeEnd.putExtra("freeVideoIsNull", avChatVideo.freeVideoCount <= 0);
            freeEnd.putExtra("user", avChatVideo.user);
            sendBroadcast(freeEnd);
        }
        if (!isVip && avChatVideo.freeVideoCount <= 0) {
            sendBroadcast(new Intent("com.sh.kkchat.video_end_show_member_discount_dialog"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifier.activeCallingNotification(false);
    }

    /**
     * While the call goes on in the background, a notification leads back to it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isFinishing() && !isHangUpDone) {
            notifier.activeCallingNotification(true);
        }
    }

    /**
     * Back does not leave a call; it has to be ended with the panel's buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a purchase the panel opened: payType "1" (VIP) refreshes the VIP flag (15),
        // anything else the balance (13).
        if ("1".equals(avChatVideo.payType)) {
            handler.sendEmptyMessage(15);
        } else {
            handler.sendEmptyMessage(13);
        }
    }

    @Override
    protected void onDestroy() {
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, false);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, false);
        AVChatManager.getInstance().observeAVChatState(stateObserver, false);
        unregisterReceiver(msgReceiver);
        if (!isHangUpDone) {
            isHangUpDone = true;
            handler.removeCallbacksAndMessages(null);
            AVChatSoundPlayer.instance().stop();
            avChatUI.hangUp();
        }
        notifier.activeCallingNotification(false);
        AVChatProfile.getInstance().setAVChatting(false);
        AVChatProfile.getInstance().setCurrentChatId("");
        super.onDestroy();
    }
}
