/*
 * On any broadcast it receives, logs that UpdateWidgetService stopped and starts it again with a
 * plain startService and an intent that carries no action.
 */
package widget.dd.com.overdrop.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ServiceClosedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ServiceClosedReceiver", "UpdateWidgetService was stopped");
        Intent i = new Intent(context, UpdateWidgetService.class);
        context.startService(i);
    }
}
