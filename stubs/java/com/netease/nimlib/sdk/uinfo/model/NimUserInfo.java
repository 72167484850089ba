// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.uinfo.model.NimUserInfo: an account's name and avatar as
// the NIM server holds them.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {
    String getName();

    String getAvatar();
}
