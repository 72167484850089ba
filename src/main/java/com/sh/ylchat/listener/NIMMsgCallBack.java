/*
 * Two-stage callback for an outgoing IMMessage: one call while it is sending, another at its final
 * state.
 */
package com.sh.ylchat.listener;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface NIMMsgCallBack {
    void onSending(IMMessage msg);//发送中
    void onSendSuccess(IMMessage msg);//最终状态(得到回执消息才变为最终状态，文本消息收到消息即为最终状态)
}
