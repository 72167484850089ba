package com.sh.ylchat.receiver;

import android.content.Context;

import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * 接收小米推送。
 */
public class NIMMiPushReceiver extends MiPushMessageReceiver {

    // 可以根据业务需要重载该方法
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    // 可以根据业务需要重载该方法
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    // 可以根据业务需要重载该方法
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    // 可以根据业务需要重载该方法
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    // 可以根据业务需要重载该方法
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
