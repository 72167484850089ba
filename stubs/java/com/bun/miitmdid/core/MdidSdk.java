// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core): the direct-call form of MdidSdkHelper.InitSdk.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {
    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(context, false, listener);
    }
}
