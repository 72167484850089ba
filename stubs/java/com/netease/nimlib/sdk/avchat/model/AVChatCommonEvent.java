// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent: an event of a call from the
// other party (the app gets the peer's hang-up as one).
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

public class AVChatCommonEvent implements Serializable {
    private final long chatId;
    private final String account;

    public AVChatCommonEvent(long chatId, String account) {
        this.chatId = chatId;
        this.account = account;
    }

    public long getChatId() {
        return chatId;
    }

    public String getAccount() {
        return account;
    }
}
