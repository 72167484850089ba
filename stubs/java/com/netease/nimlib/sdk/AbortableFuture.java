// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.AbortableFuture (the type NimUIKit.login returns).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
