// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.constant.MsgStatusEnum: a message's send state.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending(0), success(1), fail(2);

    private final int value;

    MsgStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
