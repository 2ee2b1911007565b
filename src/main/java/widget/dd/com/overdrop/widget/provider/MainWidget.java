/*
 * Home-screen widget provider driven by platform widget callbacks: onUpdate starts an update
 * service and onDisabled stops it, size changes are turned into pixels and rebroadcast before a
 * redraw, and deletions clear restore and manager records. onReceive launches resolved shortcut
 * intents, records interactive actions in InteractiveDatabase and rebroadcasts deletions. All
 * instances share the static WidgetManager and config database, and every redraw goes through
 * WidgetUpdater.updateWidget.
 */
package widget.dd.com.overdrop.widget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import widget.core.com.overdrop.base.BaseApplication;
import widget.dd.com.overdrop.database.InteractiveDatabase;
import widget.dd.com.overdrop.database.WidgetConfigDatabase;
import widget.dd.com.overdrop.database.WidgetRestoreDatabase;
import widget.dd.com.overdrop.util.WidgetManager;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.widget.UpdateWidgetService;
import widget.dd.com.overdrop.widget.WidgetUpdater;

public class MainWidget extends AppWidgetProvider {
    private final static String TAG = "MainWidget";

    /**
     * Static, so it is fetched once at class load and shared by every subclass; onDeleted removes
     * widgets through it.
     */
    public final static WidgetManager widgetManager = WidgetManager.getInstance();
    /**
     * Resolved at class load, so BaseApplication.getInstance() must already return the
     * application; onReceive reads the click-vibration setting here.
     */
    public final static WidgetConfigDatabase configDatabase = BaseApplication.getInstance().getConfigDatabase();

    /**
     * Uses an implicit action limited by setPackage to this app, so only this app's service can
     * match.
     */
    protected void startUpdateService(Context context) {
        // If the platform refuses a service start from the background, startService throws
        // IllegalStateException; it is caught, and the next log line runs either way.
        try {
            context.getApplicationContext().startService(new Intent("com.widget.dd.com.widgetapp.action.UPDATE").
                    setPackage(context.getApplicationContext().getPackageName()));
        } catch (IllegalStateException e) {
            Log.d(TAG, "The app is already in background");
        }
        Log.d(TAG, "Service is started");
    }

    protected void stopUpdateService(Context context) {
        context.getApplicationContext().
                stopService(new Intent(context.getApplicationContext(), UpdateWidgetService.class));
        Log.d(TAG, "Service is stopped");
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle options) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, options);

        int minH, maxH, minW, maxW;

        // Options are in dp, and a missing key reads as 0; each value then goes through dpToPx.
        minW = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        maxW = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        minH = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        maxH = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        minH = BaseApplication.getInstance().dpToPx(minH);
        maxH = BaseApplication.getInstance().dpToPx(maxH);
        minW = BaseApplication.getInstance().dpToPx(minW);
        maxW = BaseApplication.getInstance().dpToPx(maxW);

        // Other receivers get the pixel bounds before this one widget is redrawn.
        Intent updateIntent = new Intent();
        updateIntent.setAction("widget.dd.com.overdrop.WIDGET_RESIZED");
        updateIntent.putExtra("minWidth", minW);
        updateIntent.putExtra("maxWidth", maxW);
        updateIntent.putExtra("minHeight", minH);
        updateIntent.putExtra("maxHeight", maxH);
        context.sendBroadcast(updateIntent);

        WidgetUpdater.updateWidget(context, appWidgetId);
        Log.d(TAG, String.format("onAppWidgetOptionsChanged: minW: %d, maxW: %d, minH: %d, maxH: %d", minW, maxW, minH, maxH));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.d(TAG, "onDeleted called");

        WidgetRestoreDatabase restoreDatabase = WidgetRestoreDatabase.getInstance(context.getApplicationContext());

        // An empty array does nothing.
        for (int widgetId : appWidgetIds) {
            restoreDatabase.deleteRestore(widgetId);
            widgetManager.removeWidget(widgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Runs when the last instance of this provider goes, ending the service onUpdate started.
        stopUpdateService(context);

        BaseApplication.getInstance().getConfigDatabase().getLongitude();
        Log.d(TAG, "onDisabled called");
    }

    @Override
    public void onEnabled(Context context) {
        Log.d(TAG, "onEnabled called");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.d(TAG, "onReceive called with " + intent.getAction());

        // The three checks below are separate ifs, so one intent can trigger more than one.
        Intent action = WidgetUpdate.resolveShortcutIntent(intent);
        Bundle bundle = intent.getExtras();

        if (action != null) {
            // Clears every URI-grant flag, so the started activity receives no URI permissions
            // from this app.
            action.setFlags(action.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        }

        // Vibrates 40 ms only if a vibrator exists and the config enables it.
        if (action != null && isLaunchable(context, action)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            if (vibrator != null && configDatabase.isClickVibrationEnabled()) {
                vibrator.vibrate(40);
            }

            context.startActivity(action);
        }

        // Substring match, not an exact action; missing extras become -1 and are still saved
        // before the redraw.
        if (intent.getAction() != null && intent.getAction().contains("UpdateWidget")) {
            int appWidgetId = intent.getIntExtra("widgetId", -1);
            int dataAction = intent.getIntExtra("dataAction", -1);
            Log.d(TAG, "onReceive widget id: " + appWidgetId+ " data: "+dataAction);

            InteractiveDatabase interactiveDatabase = InteractiveDatabase.getInstance(context);
            interactiveDatabase.saveAction(appWidgetId, dataAction);

            WidgetUpdater.updateWidget(context, appWidgetId);
            Log.d(TAG, interactiveDatabase.dumpAll());
        }

        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction()) && bundle != null) {
            // With no default, an absent id extra reads as 0, and 0 is broadcast.
            int widgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
            Intent updateIntent = new Intent();
            updateIntent.setAction("widget.dd.com.overdrop.WIDGET_REMOVED");
            updateIntent.putExtra("widgetId", widgetId);
            context.sendBroadcast(updateIntent);
        }
    }

    /**
     * False only for an activity of this package that is not exported; an unresolved intent or
     * another package's activity returns true.
     */
    private static boolean isLaunchable(Context context, Intent intent) {
        ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(), 0);
        return info == null || !context.getPackageName().equals(info.packageName) || info.exported;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(TAG, "onUpdate called");
        // Only starts the service; the given ids are not used here.
        startUpdateService(context);
    }
}
