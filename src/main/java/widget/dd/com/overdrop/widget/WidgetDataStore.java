/*
 * Static pass-throughs to WidgetRestoreDatabase that load a widget id by key or save one under a
 * key, logging each call. Save passes its arguments on in value-then-key order.
 */
package widget.dd.com.overdrop.widget;

import android.content.Context;
import android.util.Log;

import widget.dd.com.overdrop.database.WidgetRestoreDatabase;

public class WidgetDataStore {

    public static Integer loadWidgetId(Context context, int key) {
        Integer id = WidgetRestoreDatabase.getInstance(context).loadWidgetId(key);
        Log.d("DrawUtil", "Widget " + id + " is loaded successfully");
        return id;
    }

    public static void saveWidgetId(Context context, Integer value, Integer key) {
        WidgetRestoreDatabase.getInstance(context).saveWidgetId(value, key);
        Log.d("DrawUtil", "Widget " + key + " is stored successfully");
    }
}
