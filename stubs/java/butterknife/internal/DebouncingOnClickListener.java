/*
 * Stand-in for butterknife.internal.DebouncingOnClickListener (Butter Knife runtime): passes a click
 * on to doClick, and drops further clicks (on any such listener) until the main looper has run
 * once more, so one tap cannot be handled twice.
 */
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static boolean enabled = true;
    private static final Runnable ENABLE_AGAIN = () -> enabled = true;
    private static Handler handler;

    public DebouncingOnClickListener() {
    }

    @Override
    public final void onClick(View v) {
        if (!enabled) return;
        enabled = false;
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(ENABLE_AGAIN);
        doClick(v);
    }

    public abstract void doClick(View v);
}
