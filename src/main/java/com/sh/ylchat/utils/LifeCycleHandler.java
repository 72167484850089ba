/*
 * A static counter goes up on each activity start and down on each stop, and isAppForeground reads
 * it; the other lifecycle callbacks do nothing. Because the counter is static, every instance
 * shares it, and register adds only one instance.
 */
package com.sh.ylchat.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities of the app; registered once by AppRunData.init.
 */
public class LifeCycleHandler implements Application.ActivityLifecycleCallbacks {
    private static int started;
    private static boolean registered;

    public static void register(Application application) {
        if (!registered) {
            // Set before registering so that a second call to register adds no second callback,
            // which would count each start twice.
            registered = true;
            application.registerActivityLifecycleCallbacks(new LifeCycleHandler());
        }
    }

    /** True while at least one activity of the app is started. */
    public static boolean isAppForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero so that a stop without a counted start, such as for an activity started
        // before register ran, cannot push the count to -1 and hide the next start.
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
