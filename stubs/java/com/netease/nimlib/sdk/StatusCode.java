// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.StatusCode: the client's login state.
package com.netease.nimlib.sdk;

public enum StatusCode {
    INVALID(0), UNLOGIN(1), CONNECTING(2), LOGINING(3), SYNCING(4), LOGINED(5), PWD_ERROR(6);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Logged out: the app has to log in again. */
    public boolean shouldReLogin() {
        return this == UNLOGIN;
    }

    /** The server refused the account or token, so no automatic login will follow. */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR;
    }
}
