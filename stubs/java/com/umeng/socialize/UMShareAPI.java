// Stand-in for UMeng share (com.umeng.socialize): third-party authorizations, a sign-in service no machine
// here reaches. A plain stand-in: nothing is ever authorized, so deleting one reports "not available".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 1, new Throwable("authorization with " + platform + " is not available"));
    }
}
