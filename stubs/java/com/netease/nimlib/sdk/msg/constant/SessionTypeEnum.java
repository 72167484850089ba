// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.constant.SessionTypeEnum: the kind of a session.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P
}
