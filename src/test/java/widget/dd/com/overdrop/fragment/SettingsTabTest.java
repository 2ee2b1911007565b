/*
 * Changes every row of the settings tab and checks that the value lands in the
 * WidgetConfigDatabase the rest of the app reads, and that the row's summary and dependent
 * behavior follow. The weather server AppHost starts feeds the forecast, so the temperature unit
 * change is checked against an actual reload; the alarm checks read the AlarmManager shadow. The
 * activity controller is kept so the tab can be destroyed at the end.
 */
package widget.dd.com.overdrop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.TwoStatePreference;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import widget.dd.com.overdrop.AppHost;
import widget.dd.com.overdrop.activity.MainActivity;
import widget.dd.com.overdrop.database.WidgetConfigDatabase;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.UnitConverter;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    /**
     * Returns the first SettingsFragment attached to the main screen, failing with an
     * AssertionError rather than handing back null.
     */
    private static SettingsFragment settingsTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) {
                return (SettingsFragment) fragment;
            }
        }
        throw new AssertionError("no settings tab");
    }

    @Test
    public void eachRowShowsItsValueAndStoresWhatItsReadersUse() {
        AppHost.startWeatherServer();
        AppConfig.setFreeVersion(true);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // Lets the work posted during setup run before the tab is looked up.
        AppHost.run(500);
        SettingsFragment settings = settingsTab(main);
        WidgetConfigDatabase store = AppConfig.configDatabase;

        // The forecast loads asynchronously, so the test waits for stored JSON before reading the
        // Celsius temperature it compares against later.
        AppHost.runUntil(() -> !store.getCurrentWeatherJson().isEmpty());
        double celsius = new Gson().fromJson(store.getCurrentWeatherJson(), JsonObject.class).get("temperature").getAsDouble();

        ListPreference temperature = (ListPreference) settings.findPreference("key2");
        assertEquals("Current: Celsius", temperature.getSummary().toString());
        temperature.setValue("us");
        assertEquals("Current: Fahrenheit", temperature.getSummary().toString());
        assertEquals("the forecast's units", "us", store.getUnits());
        // the weather tab reloads in the new unit
        AppHost.runUntil(() -> new Gson().fromJson(store.getCurrentWeatherJson(), JsonObject.class).get("temperature").getAsDouble() != celsius);
        double fahrenheit = new Gson().fromJson(store.getCurrentWeatherJson(), JsonObject.class).get("temperature").getAsDouble();
        // With a tolerance of one degree, 20 °C for example must reload as 67 to 69 °F, since 20 ×
        // 9 / 5 + 32 = 68.
        assertEquals(celsius * 9 / 5 + 32, fahrenheit, 1);

        ((ListPreference) settings.findPreference("wind_speed")).setValue("m/s");
        ((ListPreference) settings.findPreference("pressure")).setValue("hPa");
        ((ListPreference) settings.findPreference("key5")).setValue("30");
        ((ListPreference) settings.findPreference("date")).setValue("MM/dd/yyyy");
        // UnitConverter reads the units just stored through the rows, so these checks must follow
        // the setValue calls above.
        assertEquals("1013.25 hPa", UnitConverter.formatPressure(1013.25));
        assertTrue(UnitConverter.formatWindSpeed(10).endsWith(" m/s"));
        // The "key5" value is in minutes and stored in milliseconds: 30 × 60 × 1000 = 1,800,000.
        assertEquals(30 * 60 * 1000L, store.getUpdateInterval());
        assertEquals("MM/dd/yyyy", store.getDateFormat());

        ((TwoStatePreference) settings.findPreference("load_gif_switch")).setChecked(false);
        assertFalse(store.isGifEnabled());
        ((TwoStatePreference) settings.findPreference("widget_click_vibration")).setChecked(false);
        assertFalse("the widgets' tap vibration", store.isClickVibrationEnabled());

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ((TwoStatePreference) settings.findPreference("can_show_weather_notification")).setChecked(false);
        assertFalse(store.isWeatherNotificationEnabled());
        // Turning the notification off also disables the row that opens its settings and leaves no
        // alarm scheduled.
        assertFalse(settings.findPreference("notification").isEnabled());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        ((TwoStatePreference) settings.findPreference("can_show_weather_notification")).setChecked(true);
        assertTrue(store.isWeatherNotificationEnabled());
        // Turning it back on schedules an alarm again.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // a closed settings tab no longer hears the settings change
        screen.pause().stop().destroy();
        // The write goes straight to the default shared preferences once the tab is destroyed; the
        // check is that the detached fragment has no context.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("key2", "si").commit();
        assertNull("the tab is closed", settings.getContext());
    }
}
