// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.constant.MsgTypeEnum: the kind of a message
// (undef is the kind of the empty anchor message MessageBuilder.createEmptyMessage makes).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef(-1), text(0), image(1), audio(2), avchat(7);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
