// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.RequestCallback: result of an SDK request.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
