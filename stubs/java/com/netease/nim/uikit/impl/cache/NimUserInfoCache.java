// Stand-in for NIM UIKit's com.netease.nim.uikit.impl.cache.NimUserInfoCache: display names of IM accounts from the
// SDK's UserService (the name, else the account itself).
package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    public String getUserDisplayName(String account) {
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        String name = info == null ? null : info.getName();
        return name == null || name.isEmpty() ? account : name;
    }
}
