// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.AVChatManager: calls and the audio/video engine.
// Calls: call2 opens a call channel from the logged-in account on the stand-in's server, accept2 takes one placed to
// it (a call placed to it reaches the incoming-call observers), hangUp2 closes one; the other party answers and hangs up through AVChatServer, which fires the callee-ack and
// hang-up observers registered here. The engine has no camera, microphone or media: it keeps its state (RTC on,
// video on, capturer, renderers, preview, local video muted) and answers each call as the engine would for that
// state; a snapshot is reported to the state observers as failed, since no frame is ever captured.
// Callbacks and observers run on the main thread.
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.IVideoRender;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls exist only in this process's table, with chat ids counted up from 1 rather than issued by
 * the NIM server. A call leaves the table only through hangUp2, a non-agree answer or hangUp, so
 * nothing ends it on a timeout.
 */
public class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();
    private static final int ERR_NOT_LOGGED_IN = 1000;
    private static final int ERR_NO_CALL = 404;

    private final Map<Long, Call> calls = new HashMap<>();
    private long nextChatId = 1;
    private final List<Observer<AVChatCalleeAckEvent>> ackObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUpObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AVChatData>> incomingObservers = new CopyOnWriteArrayList<>();
    private final List<AVChatStateObserverLite> stateObservers = new CopyOnWriteArrayList<>();

    private boolean rtc;
    private boolean video;
    private boolean preview;
    private boolean localVideoMuted;
    private AVChatVideoCapturer capturer;
    private IVideoRender localRender;
    private final Map<String, IVideoRender> remoteRenders = new HashMap<>();

    private static final class Call {
        final long chatId;
        final String caller;
        final String callee;
        final AVChatType type;
        final String extra;
        boolean accepted;

        Call(long chatId, String caller, String callee, AVChatType type, String extra) {
            this.chatId = chatId;
            this.caller = caller;
            this.callee = callee;
            this.type = type;
            this.extra = extra;
        }
    }

    private AVChatManager() {
    }

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static <T> void done(AVChatCallback<T> callback, int code, T result) {
        if (callback == null) return;
        post(() -> {
            if (code == 200) callback.onSuccess(result);
            else callback.onFailed(code);
        });
    }

    // ---- calls ----

    public synchronized void call2(String account, AVChatType type, AVChatNotifyOption option, AVChatCallback<AVChatData> callback) {
        String me = NimCore.loggedInAccount();
        if (me == null || account == null) {
            done(callback, ERR_NOT_LOGGED_IN, null);
            return;
        }
        Call c = open(me, account, type, option == null ? null : option.extendMessage);
        done(callback, 200, new AVChatData(c.chatId, account, c.extra));
    }

    public synchronized void accept2(long chatId, AVChatCallback<Void> callback) {
        Call c = calls.get(chatId);
        String me = NimCore.loggedInAccount();
        if (c == null || me == null || !me.equals(c.callee)) {
            done(callback, ERR_NO_CALL, null);
            return;
        }
        c.accepted = true;
        done(callback, 200, null);
    }

    public synchronized void hangUp2(long chatId, AVChatCallback<Void> callback) {
        done(callback, calls.remove(chatId) == null ? ERR_NO_CALL : 200, null);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        register(ackObservers, observer, register);
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        register(incomingObservers, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        register(hangUpObservers, observer, register);
    }

    public void observeAVChatState(AVChatStateObserverLite observer, boolean register) {
        register(stateObservers, observer, register);
    }

    private static <T> void register(List<T> list, T o, boolean register) {
        if (!register) list.remove(o);
        else if (!list.contains(o)) list.add(o);
    }

    // ---- the server side, reached through AVChatServer ----

    private Call open(String caller, String callee, AVChatType type, String extra) {
        Call c = new Call(nextChatId++, caller, callee, type, extra);
        calls.put(c.chatId, c);
        return c;
    }

    synchronized AVChatData placeCall(String caller, String callee, AVChatType type, String extra) {
        AVChatData data = new AVChatData(open(caller, callee, type, extra).chatId, caller, extra);
        if (callee.equals(NimCore.loggedInAccount())) {
            for (Observer<AVChatData> o : incomingObservers) post(() -> o.onEvent(data));
        }
        return data;
    }

    synchronized boolean answer(String callee, long chatId, AVChatEventType event) {
        Call c = calls.get(chatId);
        if (c == null || !c.callee.equals(callee) || c.accepted) return false;
        if (event == AVChatEventType.CALLEE_ACK_AGREE) c.accepted = true;
        else calls.remove(chatId);
        if (c.caller.equals(NimCore.loggedInAccount())) {
            AVChatCalleeAckEvent e = new AVChatCalleeAckEvent(chatId, callee, event);
            for (Observer<AVChatCalleeAckEvent> o : ackObservers) post(() -> o.onEvent(e));
        }
        return true;
    }

    synchronized boolean hangUp(String account, long chatId) {
        Call c = calls.get(chatId);
        if (c == null || !(account.equals(c.caller) || account.equals(c.callee))) return false;
        calls.remove(chatId);
        String other = account.equals(c.caller) ? c.callee : c.caller;
        if (other.equals(NimCore.loggedInAccount())) {
            AVChatCommonEvent e = new AVChatCommonEvent(chatId, account);
            for (Observer<AVChatCommonEvent> o : hangUpObservers) post(() -> o.onEvent(e));
        }
        return true;
    }

    // ---- engine ----

    public synchronized boolean enableRtc() {
        rtc = true;
        return true;
    }

    public synchronized boolean disableRtc() {
        if (!rtc) return false;
        rtc = false;
        video = false;
        preview = false;
        localRender = null;
        remoteRenders.clear();
        return true;
    }

    public synchronized boolean enableVideo() {
        if (!rtc) return false;
        video = true;
        return true;
    }

    public synchronized boolean disableVideo() {
        if (!video) return false;
        video = false;
        preview = false;
        return true;
    }

    public synchronized boolean setupVideoCapturer(AVChatVideoCapturer capturer) {
        this.capturer = capturer;
        return capturer != null;
    }

    /**
     * The mirror and scalingType arguments are ignored, and only the render object is kept. In the
     * SDK they set how the local video is mirrored and scaled.
     */
    public synchronized boolean setupLocalVideoRender(IVideoRender render, boolean mirror, int scalingType) {
        if (!rtc) return false;
        localRender = render;
        return true;
    }

    public synchronized boolean setupRemoteVideoRender(String account, IVideoRender render, boolean mirror, int scalingType) {
        if (!rtc) return false;
        remoteRenders.put(account, render);
        return true;
    }

    public synchronized void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public synchronized boolean startVideoPreview() {
        if (!rtc || !video || capturer == null) return false;
        preview = true;
        return true;
    }

    public synchronized boolean stopVideoPreview() {
        if (!preview) return false;
        preview = false;
        return true;
    }

    /** Asks for a frame of the account's video; the state observers learn that none could be taken. */
    public synchronized boolean takeSnapshot(String account) {
        if (!rtc || !video) return false;
        for (AVChatStateObserverLite o : stateObservers) post(() -> o.onTakeSnapshotResult(account, false, null));
        return true;
    }
}
