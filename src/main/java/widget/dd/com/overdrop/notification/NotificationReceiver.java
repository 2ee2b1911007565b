/*
 * Turns a notification button's broadcast into the matching settings screen: the action picks the
 * screen, and any other action starts nothing.
 */
package widget.dd.com.overdrop.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Handles the notification buttons: "openNotificationListener" opens the notification-listener
 * settings, "openNotificationSettings" this app's notification settings.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent settings;
        if ("openNotificationListener".equals(intent.getAction())) {
            settings = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        } else if ("openNotificationSettings".equals(intent.getAction())) {
            // Carries the package under the standard extra and again, together with the app's uid,
            // under the plain keys "app_package" and "app_uid".
            settings = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                    .putExtra("app_package", context.getPackageName())
                    .putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            return;
        }
        // A receiver's context is not an activity, so the new-task flag is needed to start a
        // screen from it.
        context.startActivity(settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
