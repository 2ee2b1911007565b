/*
 * Checks the widgets tab's style list and the widget setup screen. The first test filters the list
 * by text and taps a locked and a free style as a free and then a paid user; the free flag is
 * flipped between taps on the same list, so each tap reads the flag as it stands then. The second
 * test stores the Dark theme before the setup screen starts and lets the licence check finish
 * afterwards, then checks the screen's background color.
 */
package widget.dd.com.overdrop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import widget.dd.com.overdrop.AppHost;
import widget.dd.com.overdrop.activity.MainActivity;
import widget.dd.com.overdrop.activity.NewAppWidgetConfigureActivity;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.WidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTabTest {

    @Test
    public void listsAndFiltersTheStylesAndLocksTheProOnes() {
        AppConfig.setFreeVersion(true);
        MainActivity main = AppHost.launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.widget_recycler);
        // Unfiltered, the list shows one row per entry of WidgetManager's styles array.
        assertEquals(WidgetManager.getInstance().styles.length, list.getAdapter().getItemCount());

        ((AppCompatAutoCompleteTextView) main.findViewById(R.id.widget_search)).setText("battery");
        // Typing "battery" into the search field filters the list down to three styles, checked
        // right after setText.
        assertEquals(3, list.getAdapter().getItemCount());
        View batteryPop = AppHost.row(list, 1).itemView;
        // A locked style's description shows the pro_description string.
        assertEquals(main.getString(R.string.pro_description), ((TextView) batteryPop.findViewById(R.id.widget_description)).getText().toString());
        assertEquals("Battery Pop", ((TextView) batteryPop.findViewById(R.id.widget_name)).getText().toString());
        batteryPop.performClick();
        assertNotNull("a locked style offers the pro version", ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_now));

        AppHost.row(list, 0).itemView.performClick(); // Battery Bubble, free
        assertNotNull("a free style shows how to add it", ShadowDialog.getLatestDialog().findViewById(android.R.id.message));

        AppConfig.setFreeVersion(false); // a paid user
        AppHost.row(list, 1).itemView.performClick();
        // The same row, tapped again once the flag says paid, opens no dialog with an upgrade
        // button.
        assertNull("no pro dialog for a paid user", ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_now));
    }

    @Test
    public void theWidgetSetupScreenTakesTheThemeWhenTheLicenceAnswersLate() {
        AppConfig.configDatabase.setTheme("Dark");
        AppHost.registerLicenceService();
        Intent setup = new Intent(RuntimeEnvironment.getApplication(), NewAppWidgetConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        NewAppWidgetConfigureActivity screen = Robolectric.buildActivity(NewAppWidgetConfigureActivity.class, setup).setup().get();
        // The half second lets the licence answer arrive after the screen is set up, the late case
        // this test covers.
        AppHost.run(500);
        int dark = ContextCompat.getColor(screen, new ThemeHelper.DarkTheme().getBackgroundColor());
        assertEquals(dark, ((ColorDrawable) screen.findViewById(R.id.background_layout).getBackground()).getColor());
    }
}
