// Stand-in for NetEase Yidun quick login (com.netease.nis.quicklogin): one-tap login through the mobile
// operator. It answers as the service does for this device: when the SIM gives a number
// (TelephonyManager.getLine1Number()), prefetching answers it masked and onePass answers a token that the
// service's check (QuickLoginServer.numberOf, which the backend calls) resolves to that number; without a
// number every request answers "not available", so the app falls back to its other ways to log in.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    private static final String NOT_AVAILABLE = "one-tap login is not available";
    private final Context context;

    private QuickLogin(Context context) {
        this.context = context;
    }

    public static QuickLogin getInstance(Context context, String businessId) {
        return new QuickLogin(context);
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        String number = number();
        if (number == null) listener.onGetMobileNumberError("", NOT_AVAILABLE);
        else listener.onGetMobileNumberSuccess(QuickLoginServer.tokenFor(number),
                number.length() > 7 ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number);
    }

    public void onePass(QuickLoginTokenListener listener) {
        String number = number();
        if (number == null) listener.onGetTokenError("", NOT_AVAILABLE);
        else listener.onGetTokenSuccess(QuickLoginServer.tokenFor(number), Long.toHexString(System.nanoTime()));
    }

    /** The device's own number, or null when its SIM gives none. */
    private String number() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }
}
