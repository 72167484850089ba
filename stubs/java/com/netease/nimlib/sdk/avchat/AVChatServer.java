// Stand-in for the NIM server's side of audio/video calls (no such class in the NIM SDK): the entry through which
// the other party of a call acts, as NIM's server would relay it. Tries and tests play the other party with it.
//  - placeCall(caller, callee, type, extra): opens a call from caller to callee and returns the AVChatData the
//    callee's app is launched with (what its incoming-call notice carries); the callee accepts it with accept2.
//  - answer(callee, chatId, event): the callee's answer to a call (agree, reject, busy); a rejected or busy call is
//    closed. The caller's callee-ack observers get it when the caller is the account logged in here.
//  - hangUp(account, chatId): one party ends the call; the other party's hang-up observers get it when that party is
//    logged in here.
// answer and hangUp return false for an unknown call or an account not in it. Observers run on the main thread.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

public final class AVChatServer {
    private AVChatServer() {
    }

    public static AVChatData placeCall(String caller, String callee, AVChatType type, String extra) {
        return AVChatManager.getInstance().placeCall(caller, callee, type, extra);
    }

    public static boolean answer(String callee, long chatId, AVChatEventType event) {
        return AVChatManager.getInstance().answer(callee, chatId, event);
    }

    public static boolean hangUp(String account, long chatId) {
        return AVChatManager.getInstance().hangUp(account, chatId);
    }
}
