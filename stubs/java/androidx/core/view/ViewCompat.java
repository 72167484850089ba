/*
 * Stand-in for androidx.core.view.ViewCompat (AndroidX Core), on the platform's View calls.
 */
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    protected ViewCompat() {
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
