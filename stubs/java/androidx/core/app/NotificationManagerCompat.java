/*
 * Stand-in for androidx.core.app.NotificationManagerCompat (AndroidX Core), on the platform's
 * NotificationManager.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    private final NotificationManager mManager;

    private NotificationManagerCompat(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public void notify(int id, Notification notification) {
        mManager.notify(id, notification);
    }

    public void cancel(int id) {
        mManager.cancel(id);
    }

    /**
     * Always calls the platform manager; AndroidX does nothing here below API 26.
     */
    public void createNotificationChannel(NotificationChannel channel) {
        mManager.createNotificationChannel(channel);
    }
}
