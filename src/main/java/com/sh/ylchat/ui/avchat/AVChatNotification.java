/*
 * Posts and cancels the notifications for a call with one peer account. There is an ongoing-call
 * notice that opens AVChatActivity, and a missed-call notice that opens MainActivity carrying a
 * P2P chat intent. init must run first: both active methods return silently while
 * notificationManager is null. Each notification is built once, cached in a field and reused on
 * later calls. Each posted notification is also put into DemoCache's notification map under its
 * id, and removed from it on cancel.
 */
package com.sh.ylchat.ui.avchat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.MainActivity;
import com.sh.ylchat.ui.avchat.activity.AVChatActivity;
import com.sh.ylchat.ui.avchat.widgets.DemoCache;

public class AVChatNotification {

    private Context context;

    /**
     * These ids are the notify ids: posting again under the same id replaces the shown notice, and
     * cancel removes it.
     */
    private static final int CALLING_NOTIFY_ID = 111;
    private static final int MISS_CALL_NOTIFY_ID = 112;

    private NotificationManager notificationManager;
    private Notification callingNotification;
    private Notification missCallNotification;

    private String account; // 对方帐号
    private String displayName;

    public AVChatNotification(Context context) {
        this.context = context;
    }

    public void init(String account) {
        this.account = account;
        // The display name is read here, once, and used in the calling notice's title.
        displayName = NimUserInfoCache.getInstance().getUserDisplayName(this.account);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void buildCallingNotification() {
        // The notice is built only once per instance, so a later init with another account still
        // shows the first peer's name.
        if (callingNotification == null) {
            Intent intent = new Intent();
            intent.setClass(context, AVChatActivity.class);
            // SINGLE_TOP makes a tap reuse an AVChatActivity that is already on top instead of
            // stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The title and the ticker are the same formatted string, and both sound and vibration
            // are off for the ongoing call.
            String contentTitle = String.format(context.getString(R.string.avchat_notification), displayName);
            String contentText = contentTitle;
            callingNotification = makeNotification(
                    PendingIntent.getActivity(context, CALLING_NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT),
                    context.getString(R.string.avchat_call),
                    contentTitle,
                    contentText,
                    R.mipmap.ic_launcher,
                    false,
                    false);
        }
    }

    private void buildMissCallNotification() {
        if (missCallNotification == null) {
            Intent intent = new Intent(context, MainActivity.class);
            Intent intent2 = new Intent(context, P2PMessageActivity.class);
            intent2.putExtra("account", account);
            intent2.putExtra("from", "from_notification");
            // The chat intent travels nested as the data extra, together with EXTRA_JUMP_P2P set
            // to true.
            intent.putExtra("data", intent2);
            intent.putExtra("EXTRA_JUMP_P2P", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK lets the activity start from the notification, outside any existing
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pending = PendingIntent.getActivity(context, CALLING_NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String contentTitle = context.getString(R.string.avchat_no_pickup_call);
            // The peer name is read again here and not taken from displayName, so the text uses
            // the cache's value at the time the notice is built.
            String contentText = NimUserInfoCache.getInstance().getUserDisplayName(account) + ": 【" + "网络通话" + "】";
            String ticker = contentText;
            missCallNotification = makeNotification(
                    pending,
                    contentTitle,
                    contentText,
                    ticker,
                    R.mipmap.ic_launcher,
                    true,
                    true);
        }
    }

    private Notification makeNotification(PendingIntent intent, String contentTitle, String contentText, String ticker, int iconResId, boolean requestSound, boolean requestVibrate) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Auto-cancel clears the notice when it is tapped.
        builder.setContentTitle(contentTitle).setContentText(contentText).setAutoCancel(true).setContentIntent(intent).setTicker(ticker).setSmallIcon(iconResId);
        // Lights are always on; for example the missed call (true, true) gives lights, vibration
        // and sound, while the calling notice (false, false) gives lights only.
        int defaults = Notification.DEFAULT_LIGHTS;
        defaults = requestVibrate ? defaults | Notification.DEFAULT_VIBRATE : defaults;
        defaults = requestSound ? defaults | Notification.DEFAULT_SOUND : defaults;
        builder.setDefaults(defaults);
        return builder.build();
    }

    public void activeCallingNotification(boolean active) {
        if (notificationManager == null)
            return;
        if (active) {
            buildCallingNotification();
            // notify reposts the cached notification under its fixed id, so calling this twice
            // leaves one notice.
            notificationManager.notify(CALLING_NOTIFY_ID, callingNotification);
            DemoCache.getNotifications().put(CALLING_NOTIFY_ID, callingNotification);
        } else {
            // Cancelling a notice that is not shown has no effect, so this branch can run at any
            // time after init.
            notificationManager.cancel(CALLING_NOTIFY_ID);
            DemoCache.getNotifications().remove(CALLING_NOTIFY_ID);
        }
    }

    public void activeMissCallNotification(boolean active) {
        if (notificationManager == null)
            return;
        if (active) {
            buildMissCallNotification();
            notificationManager.notify(MISS_CALL_NOTIFY_ID, missCallNotification);
            DemoCache.getNotifications().put(MISS_CALL_NOTIFY_ID, missCallNotification);
        } else {
            notificationManager.cancel(MISS_CALL_NOTIFY_ID);
            DemoCache.getNotifications().remove(MISS_CALL_NOTIFY_ID);
        }
    }

}
