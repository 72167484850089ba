// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.AVChatStateObserverLite: engine events of the call in
// progress (the app listens for snapshot results).
package com.netease.nimlib.sdk.avchat;

public interface AVChatStateObserverLite {
    void onTakeSnapshotResult(String account, boolean success, String file);
}
