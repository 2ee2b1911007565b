/*
 * Places a 4x2 widget with the Simplistic style and follows it through the update service, its tap
 * areas, its deletion and a reboot. The Context, AppWidgetManager and its Robolectric shadow are
 * shared fields, and setUp starts the weather server and licence service and reports an 80 percent
 * battery before each test. The steps depend on order: taps need the view drawn by the update, the
 * deletion checks expect the variant stored by the tap, and started services are drained before
 * the boot broadcast so the next one read is the one the boot started.
 */
package widget.dd.com.overdrop.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import widget.dd.com.overdrop.AppHost;
import widget.dd.com.overdrop.activity.MainActivity;
import widget.dd.com.overdrop.activity.NewAppWidgetConfigureActivity;
import widget.dd.com.overdrop.database.InteractiveDatabase;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.WidgetManager;
import widget.dd.com.overdrop.widget.provider.MainWidget;
import widget.dd.com.overdrop.widget.provider.MainWidget2x2;
import widget.dd.com.overdrop.widget.provider.MainWidget2x4;
import widget.dd.com.overdrop.widget.provider.MainWidget4x1;
import widget.dd.com.overdrop.widget.provider.MainWidget4x2;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetTapTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    /**
     * The shadow holds the view drawn for each widget id, which the test reads and taps as a home
     * screen would.
     */
    private final ShadowAppWidgetManager host = shadowOf(manager);

    @Before
    public void setUp() {
        AppHost.startWeatherServer();
        AppHost.registerLicenceService();
        AppHost.sendBatteryState(80);
    }

    @Test
    public void aTapOnAVariantAreaRedrawsItAndDeletingForgetsTheWidget() {
        int id = WidgetPlacing.place(MainWidget4x2.class);
        WidgetPlacing.pick(WidgetPlacing.configure(id), "Simplistic");
        // The 1500 ms run lets the setup finish and the first drawing land before the widget is
        // looked up.
        AppHost.run(1500);
        WidgetManager widgets = WidgetManager.getInstance();
        assertNotNull(widgets.getWidget(context, id));

        // the update service redraws every widget and keeps its notice in the foreground
        UpdateWidgetService service = Robolectric.buildService(UpdateWidgetService.class,
                new Intent("com.widget.dd.com.widgetapp.action.UPDATE")).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertNotNull(host.getViewFor(id).findViewById(R.id.widget_content));

        ViewGroup areas = host.getViewFor(id).findViewById(R.id.widget_click);
        areas.getChildAt(0).findViewById(R.id.click_area).performClick();
        AppHost.run(500);
        // getDataAction reads the variant the tapped area stored; -1 means none, as the deletion
        // check below expects.
        int variant = InteractiveDatabase.getInstance(context).getDataAction(id);
        assertTrue("the tapped area stored its variant", variant >= 0);

        // the icon (area b1) opens the main screen
        areas.getChildAt(2).findViewById(R.id.click_area).performClick();
        AppHost.run(200);
        // The main screen is started from the application context, so the application's shadow
        // records it.
        Intent opened = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(context, MainWidget4x2.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        AppHost.run(200);
        assertEquals(-1, (int) WidgetDataStore.loadWidgetId(context, id));
        // A false return from removeWidget is taken as the widget already gone from the cache.
        assertFalse("forgotten by the widget cache", widgets.removeWidget(id));
        assertEquals("the update service dropped its variant", -1, InteractiveDatabase.getInstance(context).getDataAction(id));

        // after a reboot the service starts again and the notification alarm is set
        while (shadowOf((android.app.Application) context).getNextStartedService() != null) { }
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setComponent(new ComponentName(context, BootReceiver.class)));
        AppHost.run(100);
        Intent started = shadowOf((android.app.Application) context).getNextStartedService();
        assertEquals(UpdateWidgetService.class.getName(), started.getComponent().getClassName());
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
