/*
 * Background service that keeps every home-screen widget redrawn. onCreate registers
 * screenStateReceiver for time, battery, screen and widget broadcasts, and it arms a repeating
 * alarm that delivers the UPDATE action back here. onStartCommand answers that action by redrawing
 * all widgets through WidgetUpdater and, when AppConfig allows, moves into the foreground with the
 * notification from buildNotification. The screenOn flag, shared by onStartCommand and the
 * receiver, decides whether a broadcast redraws or stops location updates. onTaskRemoved arms a
 * one-shot restart, and onDestroy undoes what onCreate set up.
 */
package widget.dd.com.overdrop.widget;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import widget.core.com.overdrop.base.BaseApplication;
import widget.dd.com.overdrop.database.InteractiveDatabase;
import widget.dd.com.overdrop.database.WidgetRestoreDatabase;
import widget.overdrop.location.LocationTracker;
import widget.dd.com.overdrop.notification.NotificationReceiver;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.WidgetManager;

public class UpdateWidgetService extends Service {

    /**
     * Both helpers are resolved once when the class loads and are shared by every instance of the
     * service.
     */
    private static WidgetManager widgetManager = WidgetManager.getInstance();
    private static LocationTracker locationTracker = BaseApplication.getInstance().getLocationTracker();
    private AlarmManager alarmManager;
    /**
     * Cached by getUpdatePendingIntent, so the alarm set in onCreate and cancelled in onDestroy
     * use the same object.
     */
    private PendingIntent pendingIntent;
    private NotificationManager mNotificationManager;
    /**
     * Set true by each onStartCommand and changed by SCREEN_ON or SCREEN_OFF. Every other
     * broadcast reuses the last value.
     */
    private boolean screenOn;

    private final BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(this.getClass().getSimpleName(), "Received: " + intent.getAction());
            final int widgetId = intent.getIntExtra("widgetId", -1);
            if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                screenOn = false;
            } else if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                screenOn = true;
            }
            // A removed widget loses its restore row, its stored interactive action and its
            // WidgetManager entry, all keyed by the widgetId extra, which is -1 when the extra is
            // absent.
            if ("widget.dd.com.overdrop.WIDGET_REMOVED".equals(intent.getAction())) {
                Log.d("UpdateWidgetService", "ACTION_REMOVED received");
                WidgetRestoreDatabase.getInstance(context.getApplicationContext()).deleteRestore(widgetId);
                InteractiveDatabase.getInstance(context.getApplicationContext()).deleteAction(widgetId);
                widgetManager.removeWidget(widgetId);
            }
            // Runs for every action, removal included. With the screen on, the remaining widgets
            // are redrawn; with it off, only location tracking is stopped.
            if (screenOn) {
                WidgetUpdater.updateAllWidgets(context);
            } else {
                locationTracker.stopUpdates();
            }


        }
    };

    /**
     * Builds the foreground notification with one action button that broadcasts to
     * NotificationReceiver. From Android O a low-importance channel is created first, and the
     * action string the button sends differs by platform version.
     */
    private Notification buildNotification(String contentTitle, String contentText) {
        Notification.Builder builder;
        Notification.Action action;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, NotificationReceiver.class);
            intent.setAction("openNotificationListener");
            PendingIntent actionPendingIntent = PendingIntent.getBroadcast(this, 124124, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String NOTIFICATION_CHANNEL_ID = "WidgtesUpdaterNotification";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "System", NotificationManager.IMPORTANCE_LOW);

            // Filled in by onCreate. If the system returned no manager, the channel step is
            // skipped, and creating an existing channel again does not duplicate it.
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(contentTitle)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setWhen(System.currentTimeMillis())
                    .setContentText(contentText);

            action = new Notification.Action.Builder(
                    Icon.createWithResource(this, R.mipmap.ic_launcher),
                    getString(R.string.disable_notification),
                    actionPendingIntent).build();
        } else {

            Intent intent = new Intent(this, NotificationReceiver.class);
            intent.setAction("openNotificationSettings");
            PendingIntent actionPendingIntent = PendingIntent.getBroadcast(this, 124124, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder = new Notification.Builder(getApplicationContext())
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setWhen(System.currentTimeMillis());
            action = new Notification.Action(
                    R.mipmap.ic_launcher,
                    getString(R.string.disable_notification),
                    actionPendingIntent);
        }
        return builder.addAction(action).build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Besides time, battery and screen events, the filter takes the app's own update, removal
        // and resize actions.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);

        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.widget.dd.com.widgetapp.action.UPDATE");
        filter.addAction("widget.dd.com.overdrop.WIDGET_REMOVED");
        filter.addAction("widget.dd.com.overdrop.WIDGET_RESIZED");
        // Only the system and apps signed like this one hold the permission, so no other app can
        // send the widget broadcasts.
        registerReceiver(screenStateReceiver, filter, getPackageName() + ".permission.WIDGET_EVENTS", null);
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getApplicationContext().getSystemService(
                    Context.ALARM_SERVICE);
            // INTERVAL_HALF_HOUR is 1,800,000 ms, so the first alarm is due 60,000 + 1,000 ms
            // (about 61 s) after creation, then roughly every 120,000 ms (2 minutes). Because the
            // alarm is inexact and uses ELAPSED_REALTIME, the system may batch it and will not
            // wake the device for it.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR/30 + 1000,
                    AlarmManager.INTERVAL_HALF_HOUR/15, getUpdatePendingIntent());
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        final String LOG_TAG = "UpdateWidgetService";
        Log.d(LOG_TAG, "onUnbind called");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        final String LOG_TAG = "UpdateWidgetService";
        Log.d(LOG_TAG, "onRebind called");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        final String LOG_TAG = "UpdateWidgetService";
        Log.d(LOG_TAG, "On Task Removed");
        scheduleRestart();
    }

    @Override
    public void onTrimMemory(int level) {

    }

    /**
     * One-shot alarm one second out that starts this service with no action, so onStartCommand
     * skips the redraw. If the service is gone by then, onCreate runs again and re-registers the
     * receiver and the repeating alarm. Request code 1 keeps this PendingIntent apart from the
     * update one, which uses code 2.
     */
    private void scheduleRestart() {
        Intent serviceIntent = new Intent(getApplicationContext(), this.getClass());
        serviceIntent.setPackage(getPackageName());
        PendingIntent restartIntent = PendingIntent.getService(getApplicationContext(), 1, serviceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("UpdateWidgetService", "ondestroy!");
        com.crashlytics.android.Crashlytics.log(1, "UpdateWidgetService", "Service was destroyed");
        stopForeground(true);
        unregisterReceiver(screenStateReceiver);
        if (alarmManager != null) {
            alarmManager.cancel(getUpdatePendingIntent());
        }
    }

    private PendingIntent getUpdatePendingIntent() {
        // Created once per instance. FLAG_CANCEL_CURRENT voids any earlier PendingIntent with code
        // 2 and the same intent, so an alarm left by a previous instance stops firing and the one
        // armed in onCreate replaces it. The extra marks starts that came from the alarm.
        if (pendingIntent == null) {
            final Intent intent = new Intent(this, getClass());
            intent.setAction("com.widget.dd.com.widgetapp.action.UPDATE");
            intent.setPackage(this.getPackageName());
            intent.putExtra("ServiceStartedPendingIntent", "UpdateWidgetService started from pending intent");
            pendingIntent = PendingIntent.getService(UpdateWidgetService.this, 2, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        return pendingIntent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start is treated as screen on, so broadcasts redraw until a SCREEN_OFF arrives.
        screenOn = true;
        if (intent != null) {
            // Only the UPDATE action redraws. Starts from BootReceiver, ServiceClosedReceiver or
            // scheduleRestart carry no action and skip this step.
            if (intent.getAction() != null && intent.getAction().equals("com.widget.dd.com.widgetapp.action.UPDATE")) {
                WidgetUpdater.updateAllWidgets(getApplicationContext());
                if ("UpdateWidgetService started from pending intent".equals(intent.getStringExtra("ServiceStartedPendingIntent"))) {
                    Log.d("PendingIntentService", "Arrived Pending intent");
                }
            }
        }
        // When enabled, the notification is posted on every start, and the fixed id 5786423
        // replaces the previous one rather than stacking another.
        if (AppConfig.showForegroundNotification) {
            startForeground(5786423,
                    buildNotification(
                            getString(R.string.notification_service_title),
                            getString(R.string.notification_oreo_text)));
        }
        return START_STICKY;
    }
}
