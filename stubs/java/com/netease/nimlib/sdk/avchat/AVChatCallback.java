// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.AVChatCallback: result of an audio/video call request,
// called on the main thread.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
