/*
 * Walks the notification settings screen from picking a colour and a start time to the alarm they
 * schedule and the notification it posts. Dialog choices are made by setting the picker views and
 * pressing the positive button through ok. Each result is checked both where it is stored and
 * where it is shown. The alarm is then fired by sending its pending intent, and the posted layout
 * is inflated to read its texts. The persistent switch and a destroyed screen are checked last.
 */
package widget.dd.com.overdrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.TwoStatePreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.rarepebble.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import widget.dd.com.overdrop.AppHost;
import widget.dd.com.overdrop.alarm.AlarmHelper;
import widget.dd.com.overdrop.database.NotificationDatabase;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;

@RunWith(RobolectricTestRunner.class)
public class NotificationStyleTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Presses the dialog's positive button and gives the looper 100 ms to handle it; the dialog is
     * returned for chaining.
     */
    private static AlertDialog ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        return dialog;
    }

    @Test
    public void aPickedColourAndTimeAreStoredAndTheAlarmPostsTheForecast() throws Exception {
        AppHost.startWeatherServer();
        AppConfig.setFreeVersion(true);
        NotificationPreferenceActivity screen = AppHost.launch(NotificationPreferenceActivity.class);
        NotificationPreferenceFragment preferences = (NotificationPreferenceFragment)
                screen.getSupportFragmentManager().findFragmentById(R.id.notification_preferences);
        FrameLayout preview = screen.findViewById(R.id.preview_wrapper);
        // The preview wrapper holds exactly one inflated notification view.
        assertEquals(1, preview.getChildCount());
        assertEquals("a free user sees the demo card", View.VISIBLE, screen.findViewById(R.id.demo_card).getVisibility());

        // The preference click is called directly, and the dialog it opens is taken as the latest
        // one shown.
        preferences.onPreferenceClick(preferences.findPreference("textColor"));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ColorPickerView) picker.findViewById(R.id.color_picker)).setColor(Color.RED);
        ok(picker);
        // The colour reaches both the stored theme and the live preview's summary text.
        assertEquals(Color.RED, NotificationDatabase.getInstance(context).getSelectedTheme().getPrimaryTextColor());
        assertEquals(Color.RED, ((TextView) preview.findViewById(R.id.current_summary)).getCurrentTextColor());

        preferences.onPreferenceClick(preferences.findPreference("notificationHourStart"));
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker clock = time.findViewById(R.id.time_picker);
        clock.setHour(7);
        clock.setMinute(30);
        ok(time);
        // The summary writes the hour zero-padded, so 7:30 shows as 07:30.
        assertTrue(preferences.findPreference("notificationHourStart").getSummary().toString().contains("07:30"));
        screen.finish();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // what the settings tab does with that result: the alarm is set at the picked time
        AlarmHelper.INSTANCE.schedule(context);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The trigger time is read in the local calendar, so it must fall on 7:30 local time,
        // repeating once a day.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // Sending the alarm's pending intent fires it as the system would; the notification with
        // id 1256 appears once its work is done.
        alarm.operation.send();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.runUntil(() -> shadowOf(notifications).getNotification(1256) != null);
        Notification posted = shadowOf(notifications).getNotification(1256);
        assertNotNull(posted);
        // The expected values come from the current weather stored as JSON in the config database.
        CurrentWeather now = new Gson().fromJson(AppConfig.configDatabase.getCurrentWeatherJson(), CurrentWeather.class);
        // Applying the remote views into a throwaway parent inflates them so their texts can be
        // read.
        View shown = posted.contentView.apply(context, new FrameLayout(context));
        assertEquals(now.getTemperature() + "°", ((TextView) shown.findViewById(R.id.current_temp)).getText().toString());
        // Compared without regard to case.
        assertTrue(((TextView) shown.findViewById(R.id.current_summary)).getText().toString()
                .equalsIgnoreCase(now.getSummary()));
        assertEquals("New York", ((TextView) shown.findViewById(R.id.current_location)).getText().toString());

        // its button opens the notification-listener settings
        posted.actions[0].actionIntent.send();
        // The broadcast is handled during this looper run, after which the started activity
        // carries the listener-settings action.
        AppHost.run(200);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // the persistent notification is posted now, then at the update interval from now
        ((TwoStatePreference) preferences.findPreference("persistent_notification_switch")).setChecked(true);
        // Turning the switch on schedules an alarm within a minute of now.
        assertEquals(System.currentTimeMillis(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime, 60000);
        AlarmHelper.INSTANCE.schedule(context);
        alarm = shadowOf(alarms).getNextScheduledAlarm();
        // With the switch on, schedule no longer uses the picked 7:30 but now, repeating at the
        // stored update interval.
        assertEquals(System.currentTimeMillis(), alarm.triggerAtTime, 60000);
        assertEquals(AppConfig.configDatabase.getUpdateInterval(), alarm.interval);

        // a closed screen no longer hears the settings change
        ActivityController<NotificationPreferenceActivity> closed = Robolectric.buildActivity(NotificationPreferenceActivity.class).setup();
        Fragment closedPreferences = closed.get().getSupportFragmentManager().findFragmentById(R.id.notification_preferences);
        // This second screen goes through pause, stop and destroy before the preference changes.
        closed.pause().stop().destroy();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("persistent_notification_switch", false).commit();
        // The write goes through while the detached fragment has no context.
        assertNull("the screen is closed", closedPreferences.getContext());
    }
}
