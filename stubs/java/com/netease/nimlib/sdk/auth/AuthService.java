// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.auth.AuthService (served by NIMClient.getService).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
