// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core): the OAID comes from vendor services that no
// device here has. A plain stand-in: it answers "device not supported" (1008612) and tells the listener
// there is no id.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    static final int DEVICE_NOT_SUPPORTED = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return DEVICE_NOT_SUPPORTED;
    }
}
