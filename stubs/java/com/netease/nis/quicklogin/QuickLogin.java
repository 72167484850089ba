// Stand-in for NetEase Yidun quick login (com.netease.nis.quicklogin): one-tap login through the mobile
// operator, a sign-in service no machine here reaches. A plain stand-in: every request answers "not
// available", so the app falls back to its other ways to log in.
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    private static final String NOT_AVAILABLE = "one-tap login is not available";

    public static QuickLogin getInstance(Context context, String businessId) {
        return new QuickLogin();
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        listener.onGetMobileNumberError("", NOT_AVAILABLE);
    }

    public void onePass(QuickLoginTokenListener listener) {
        listener.onGetTokenError("", NOT_AVAILABLE);
    }
}
