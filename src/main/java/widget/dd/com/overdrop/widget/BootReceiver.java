/*
 * Broadcast receiver that starts UpdateWidgetService and then schedules the app alarm through
 * AlarmHelper, whatever intent arrives. When AppConfig.useForegroundService is set, the service is
 * started as a foreground service. Otherwise a plain startService runs on the application context.
 */
package widget.dd.com.overdrop.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import widget.dd.com.overdrop.alarm.AlarmHelper;
import widget.dd.com.overdrop.util.AppConfig;

public class BootReceiver extends android.content.BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startUpdateService(context);
        AlarmHelper.INSTANCE.schedule(context);
    }

    private void startUpdateService(Context context) {
        // An IllegalStateException from starting the service is only logged, so the alarm below is
        // still scheduled.
        try {
            Intent updateIntent = new Intent(context, UpdateWidgetService.class);
            updateIntent
                    .setPackage(context.getApplicationContext().getPackageName());

            if (AppConfig.useForegroundService) {
                android.support.v4.content.ContextCompat.startForegroundService(context, updateIntent);
            } else {
                context.getApplicationContext().startService(updateIntent);
            }
        } catch (IllegalStateException e) {
            Log.d("BootReceiver", "service is running yet");
        }

        Log.d("BootReceiver", "Service is started");
    }
}
