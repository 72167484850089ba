/*
 * Extends the NIM OPPO push message service unchanged, except that onBind returns null so binding
 * yields no interface.
 */
package com.sh.ylchat.receiver;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.mixpush.OppoPushMessageService;

/**
 * 用于接收OPPO通道Push的组件。
 */
public class MyOppoPushMessageService extends OppoPushMessageService {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
