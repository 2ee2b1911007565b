/*
 * Places one widget of each of the five provider sizes, runs its setup screen and checks the drawn
 * result. For the first size a free user first picks the locked "Swash" style, which must be
 * refused with the upgrade dialog while the same setup screen stays open; the following pick of
 * "Simplistic" then goes through on that screen. Every size must end with an OK result carrying
 * its widget id, a stored value, a drawn image and three tap areas. The shared fields and setUp
 * match those of the tap test.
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
public class HomeWidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    private final ShadowAppWidgetManager host = shadowOf(manager);

    @Before
    public void setUp() {
        AppHost.startWeatherServer();
        AppHost.registerLicenceService();
        AppHost.sendBatteryState(80);
    }

    @Test
    public void everySizeIsSetUpAndDrawnWithItsTapAreasAndALockedStyleIsRefused() {
        // A raw Class array is used because Java cannot create a generic array of Class<? extends
        // AppWidgetProvider>.
        for (Class<? extends AppWidgetProvider> provider : new Class[]{MainWidget.class, MainWidget2x2.class,
                MainWidget2x4.class, MainWidget4x1.class, MainWidget4x2.class}) {
            int id = WidgetPlacing.place(provider);
            NewAppWidgetConfigureActivity setup = WidgetPlacing.configure(id);
            if (provider == MainWidget.class) {
                // a free user picking a locked style gets the pro dialog and no widget
                WidgetPlacing.pick(setup, "Swash");
                AppHost.run(200);
                // -1 from loadWidgetId means nothing was stored for this id.
                assertEquals(-1, (int) WidgetDataStore.loadWidgetId(context, id));
                assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_now));
                // The screen must stay open so the second pick below can use it.
                assertFalse(setup.isFinishing());
            }
            WidgetPlacing.pick(setup, "Simplistic");
            // Drawing runs asynchronously, so the loop waits until the host has a view for the id
            // whose content image is set.
            AppHost.runUntil(() -> host.getViewFor(id) != null
                    && ((ImageView) host.getViewFor(id).findViewById(R.id.widget_content)).getDrawable() != null);

            assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
            assertEquals(id, shadowOf(setup).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
            // The test expects loadWidgetId to return 18 after the Simplistic pick, for every
            // size.
            assertEquals(18, (int) WidgetDataStore.loadWidgetId(context, id));
            View shown = host.getViewFor(id);
            assertNotNull(provider.getSimpleName(), ((ImageView) shown.findViewById(R.id.widget_content)).getDrawable());
            assertEquals(provider.getSimpleName(), 3, ((ViewGroup) shown.findViewById(R.id.widget_click)).getChildCount());
        }
    }
}
