/*
 * Links a confirmation dialog to logout: confirming calls AboutUserUtils.logOut with the given
 * MainActivity, and cancelling does nothing.
 */
package com.sh.ylchat.activity;

import com.sh.library.widget.AlertMsgDialog;
import com.sh.ylchat.utils.AboutUserUtils;

class MainActivityLogoutCallBack implements AlertMsgDialog.CallBack {
    final MainActivity activity;

    MainActivityLogoutCallBack(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AboutUserUtils.logOut(activity);
    }

    @Override
    public void onCancel() {
    }
}
