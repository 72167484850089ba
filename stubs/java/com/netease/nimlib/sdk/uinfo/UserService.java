// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.uinfo.UserService: user profiles held by the NIM server
// (the stand-in's come from NimServer.setUserInfo).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public interface UserService {
    NimUserInfo getUserInfo(String account);
}
