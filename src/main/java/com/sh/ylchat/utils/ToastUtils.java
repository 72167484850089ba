/*
 * A null context or a null message is ignored, so nothing is shown.
 */
package com.sh.ylchat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /** Shows a short toast; calls from other threads are passed to the main thread. */
    public static void show(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        // Uses the application context when there is one, and otherwise falls back to the context
        // that was passed in.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            // The posted lambda captures app and msg, so the toast shows this call's message once
            // the main thread runs it.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
