// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.InvocationFuture: the pending result of an SDK call.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
