/*
 * Extends the NIM OPPO media-message push service unchanged, except that onBind returns null so
 * binding yields no interface.
 */
package com.sh.ylchat.receiver;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.mixpush.OppoAppPushMessageService;

/**
 * 用于接收OPPO通道Push多媒体消息的组件。
 */
public class MyOppoAppPushMessageService extends OppoAppPushMessageService {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
