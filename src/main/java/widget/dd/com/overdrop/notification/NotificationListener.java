/*
 * Watches posted notifications and snoozes some of them for 30 minutes: those whose title contains
 * "Overdrop", those whose "android.foregroundApps" extra lists widget.dd.com.overdrop.pro, and
 * those on the "WidgtesUpdaterNotification" channel. Snoozing runs only on API 26 (O) and above.
 * When the listener connects, it broadcasts the notificationHider action to its own package. The
 * receiver registered in onCreate catches that broadcast and applies the same checks to every
 * active notification, which covers notifications posted before the connection. The receiver lives
 * from onCreate to onDestroy.
 */
package widget.dd.com.overdrop.notification;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.Arrays;

public class NotificationListener extends NotificationListenerService {
    /**
     * Created and registered in onCreate; it reruns the snooze checks over all active
     * notifications whenever the notificationHider action arrives.
     */
    private SnoozeReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("NotificationListener", "onCreate called");

        receiver = new SnoozeReceiver();
        IntentFilter intentFilter = new IntentFilter("dd.com.overdrop.widget.notificationHider");

        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("NotificationListener", "onDestroy called");

        // Skips unregistering when onCreate never created the receiver, since unregistering a
        // receiver that was never registered throws.
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.d("NotificationListener", "onListenerConnected called");
        // setPackage limits delivery to this app, so only the receiver registered in onCreate gets
        // this broadcast; it then sweeps notifications that were already showing.
        sendBroadcast(new Intent("dd.com.overdrop.widget.notificationHider").setPackage(getPackageName()));

    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            handleNotification(sbn);
        }

        Log.d("NotificationListener", "onNotificationPosted called " + sbn.getKey());
    }

    /**
     * The three checks are independent, so a notification that matches more than one is snoozed
     * again under the same key for each match.
     */
    private void handleNotification(StatusBarNotification sbn) {
        final Notification notification = sbn.getNotification();
        String title = notification.extras.getString(Notification.EXTRA_TITLE);
        String[] appPackages = notification.extras.getStringArray("android.foregroundApps");

        if (title != null && title.contains("Overdrop")) {
            Log.d("NotificationListener", "Found Overdrop notification!");
            Log.d("NotificationListener", "snoozeNotification: " + notification.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
            Log.d("NotificationListener", "snoozeNotification: " + Arrays.toString(appPackages));

            // 30 * 60 * 1000 = 1,800,000 ms, that is 30 minutes.
            snoozeNotification(sbn.getKey(), 30 * 60 * 1000);
            Log.d("NotificationListener", "Notification key");
            Log.d("NotificationListener", title);
        }

        // This extra is read as a package list, and a match on the app's own package snoozes the
        // notification carrying it.
        if (appPackages != null) {
            for (String pkg : appPackages) {
                if (pkg.equals("widget.dd.com.overdrop.pro"))
                    snoozeNotification(sbn.getKey(), 30 * 60 * 1000);
            }
        }

        if ("WidgtesUpdaterNotification".equals(notification.getChannelId())) {
            snoozeNotification(sbn.getKey(), 30 * 60 * 1000);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    private class SnoozeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same API level gate as onNotificationPosted, because handleNotification reads the
            // channel id and snoozes for a duration, and both need API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                for (StatusBarNotification notification : getActiveNotifications()) {
                    handleNotification(notification);
                }
            }
        }
    }
}
