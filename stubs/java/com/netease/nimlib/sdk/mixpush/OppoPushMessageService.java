// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.mixpush.OppoPushMessageService: the Service base of the OPPO
// push channel. There is no push channel in the stand-in, so nothing binds to it.
package com.netease.nimlib.sdk.mixpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OppoPushMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
