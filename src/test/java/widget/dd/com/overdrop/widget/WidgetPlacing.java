/*
 * Acts for the launcher in Robolectric tests. place binds a new widget id to a provider on the
 * shadow AppWidgetManager and sets its size options. configure builds the configure activity for
 * that id through setup. pick clicks the style row whose name matches. Call them in that order:
 * configure takes the id that place returns, and pick needs the started activity.
 */
package widget.dd.com.overdrop.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import widget.dd.com.overdrop.AppHost;
import widget.dd.com.overdrop.activity.NewAppWidgetConfigureActivity;
import widget.dd.com.overdrop.pro.R;

/**
 * Does the launcher's part in placing a home-screen widget.
 */
final class WidgetPlacing {
    private WidgetPlacing() {
    }

    private static AppWidgetManager manager() {
        return AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Places a widget as the launcher does, with its size in dp, and runs its configure activity.
     */
    static int place(Class<? extends AppWidgetProvider> provider) {
        // The shadow manager binds a fresh id to the provider with the main_widget layout, and
        // both the options update and configure use that id.
        int id = shadowOf(manager()).createWidget(provider, R.layout.main_widget);
        Bundle size = new Bundle();
        // Min and max match, so any size read back is 1200 by 1000 dp, whichever bound the reader
        // takes.
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 1200);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 1200);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 1000);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 1000);
        manager().updateAppWidgetOptions(id, size);
        return id;
    }

    static NewAppWidgetConfigureActivity configure(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAppWidgetConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        NewAppWidgetConfigureActivity activity = Robolectric.buildActivity(NewAppWidgetConfigureActivity.class, intent).setup().get();
        AppHost.run(500);
        return activity;
    }

    static void pick(Activity activity, String styleName) {
        RecyclerView list = activity.findViewById(R.id.widget_recycler);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = AppHost.row(list, i);
            // Null rows, which AppHost.row may return, are skipped, so such a row counts as not
            // found.
            if (row != null && styleName.equals(((TextView) row.itemView.findViewById(R.id.widget_name)).getText().toString())) {
                row.itemView.performClick();
                return;
            }
        }
        // Also reached when the adapter is empty.
        throw new AssertionError("no style " + styleName);
    }
}
