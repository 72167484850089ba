// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushMessage: a push message handed to
// MiPushMessageReceiver's callbacks. No member of it is used; no push channel exists in the stand-in.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
}
