// Stand-in for NetEase Yidun quick login (com.netease.nis.quicklogin.listener): answer to prefetching the phone number.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
