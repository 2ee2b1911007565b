/*
 * Provides the settings screen for the custom notification theme. It loads that theme from
 * NotificationDatabase into the shared `settings` object. Color clicks open a color-picker dialog,
 * the start-hour click opens a time-picker dialog, and checkbox and list edits arrive through the
 * shared-preference listener. Each edit changes `settings` in place, saves it with
 * updateCustomTheme and hands it to the hosting NotificationPreferenceActivity for a live preview.
 * Checkbox edits also write to AppConfig.configDatabase and schedule or cancel alarms through
 * AlarmHelper. onCreatePreferences must run before any handler, because it sets the fields those
 * handlers read.
 */
package widget.dd.com.overdrop.activity

import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceFragmentCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import com.rarepebble.colorpicker.ColorPickerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import widget.core.com.overdrop.base.BaseApplication
import widget.dd.com.overdrop.alarm.AlarmHelper
import widget.dd.com.overdrop.database.NotificationDatabase
import widget.dd.com.overdrop.theme.ThemeHelper
import widget.dd.com.overdrop.theme.ThemeSelectionListener
import widget.dd.com.overdrop.theme.notification.NotificationTheme
import widget.dd.com.overdrop.util.AppConfig
import widget.dd.com.overdrop.util.IconMapper
import widget.dd.com.overdrop.view.ThemedCheckBoxPreference
import widget.dd.com.overdrop.view.ThemedColorPreference
import widget.dd.com.overdrop.view.ThemedListPreference
import widget.dd.com.overdrop.view.ThemedPreference
import widget.overdrop.ResourceIds
import widget.dd.com.overdrop.pro.R

class NotificationPreferenceFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    Preference.OnPreferenceClickListener, ThemeSelectionListener {

    /**
     * Both lateinit fields are assigned in onCreatePreferences; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var notificationDB: NotificationDatabase
    private lateinit var notificationHour: ThemedPreference

    /**
     * Scratch values for the time picker: seeded from the config when the dialog opens,
     * overwritten on every wheel change, and written back only when OK is pressed.
     */
    private var startHour: Int = 0
    private var startMinute: Int = 0

    /**
     * The single theme object every handler changes in place; the default instance is replaced by
     * the database's selected theme in onCreatePreferences.
     */
    private var settings = NotificationTheme()

    companion object {}

    /**
     * Whatever divider is requested, a transparent drawable is passed up instead, so the list
     * draws no visible separators.
     */
    override fun setDivider(divider: Drawable?) {
        super.setDivider(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.notification_preferences, rootKey)

        // From here on, changes to any preference on this screen arrive in
        // onSharedPreferenceChanged, until onDestroy.
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this)

        notificationDB = NotificationDatabase.getInstance(requireContext())

        // CUSTOM is selected before the theme is read, and every later edit is written back with
        // updateCustomTheme.
        notificationDB.setSelectedTheme(NotificationDatabase.NotificationThemeType.CUSTOM)

        settings = notificationDB.getSelectedTheme()

        notificationHour = findPreference("notificationHourStart") as ThemedPreference
        notificationHour.onPreferenceClickListener = this

        val colorText: ThemedPreference = findPreference("textColor") as ThemedPreference
        val colorBackground: ThemedPreference = findPreference("backgroundColor") as ThemedPreference
        val colorIcon: ThemedPreference = findPreference("iconColor") as ThemedPreference
        val colorSecondaryText: ThemedPreference = findPreference("secondaryTextColor") as ThemedPreference

        colorText.onPreferenceClickListener = this
        colorBackground.onPreferenceClickListener = this
        colorIcon.onPreferenceClickListener = this
        colorSecondaryText.onPreferenceClickListener = this

        // The change handlers are called once by hand so the stored values take effect on opening
        // (alarms, enabled states, preview); the listener only reports later changes.
        onCheckBoxChanged("persistent_notification_switch")
        onCheckBoxChanged("hourly_forecast_switch")
        onListChanged("iconStyle")

        updateHourSummary("notificationHourStart")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title and subtitle views are looked up null-safely, so a layout without them is left
        // as it is.
        val subtitle = this.view?.findViewById<TextView>(ResourceIds.Id.subtitle)
        subtitle?.visibility = View.GONE

        val title = this.view?.findViewById<TextView>(ResourceIds.Id.title)
        title?.visibility = View.GONE

        ThemeHelper.applyTheme(this)
    }

    /**
     * Recolors the title text and the widget_selector_layout background from the theme's color
     * resources; a missing view or a null root view skips that step.
     */
    override fun setOnThemeSelectedListener(theme: ThemeHelper.Theme) {

        view?.findViewById<TextView>(ResourceIds.Id.title)?.apply {

            this.setTextColor(ContextCompat.getColor(requireContext(), theme.primaryTextColor))
        }

        view?.findViewById<LinearLayout>(ResourceIds.Id.widget_selector_layout)?.apply {
            this.setBackgroundColor(ContextCompat.getColor(requireContext(), theme.backgroundColor))
        }
    }

    override fun onDisplayPreferenceDialog(preference: Preference?) {
        super.onDisplayPreferenceDialog(preference)

        Log.d("Dialog", "Ottenuto Dialog")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // listView exists only once the view has been created, which is why these list settings
        // are applied here rather than in onCreatePreferences.
        listView.overScrollMode = View.OVER_SCROLL_NEVER
        listView.isNestedScrollingEnabled = false
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy, while preferenceScreen is still
        // reachable, so no change events reach a destroyed fragment.
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    override fun onPreferenceClick(preference: Preference?): Boolean {

        // Each color key takes the same path: open the picker on the current value, then on OK
        // store the new value, persist it, refresh the activity preview and update the swatch.
        // Unlisted keys fall through, and true is returned in every case.
        when (preference?.key) {

            "textColor" -> {

                showColorPickerDialog(settings.primaryTextColor) { color ->

                    settings.primaryTextColor = color

                    notificationDB.updateCustomTheme(settings)

                    setSettings(settings)

                    // This cast needs the XML to declare the key as a ThemedColorPreference; the
                    // lookups in onCreatePreferences only require ThemedPreference.
                    setPreviewColor(preference as ThemedColorPreference, settings.primaryTextColor)
                }
            }

            "backgroundColor" -> {
                showColorPickerDialog(settings.backgroundColor) { color ->

                    settings.backgroundColor = color

                    notificationDB.updateCustomTheme(settings)

                    setSettings(settings)

                    setPreviewColor(preference as ThemedColorPreference, settings.backgroundColor)
                }
            }

            "iconColor" -> {
                showColorPickerDialog(settings.iconTint) { color ->

                    settings.iconTint = color

                    notificationDB.updateCustomTheme(settings)

                    setSettings(settings)

                    setPreviewColor(preference as ThemedColorPreference, settings.iconTint)
                }
            }

            "secondaryTextColor" -> {
                showColorPickerDialog(settings.secondaryTextColor) { color ->

                    settings.secondaryTextColor = color

                    notificationDB.updateCustomTheme(settings)

                    setSettings(settings)

                    setPreviewColor(preference as ThemedColorPreference, settings.secondaryTextColor)
                }
            }

            "notificationHourStart" -> {
                showTimePickerDialog()

                return true
            }
        }

        return true
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        // A null key ends the call. Otherwise each key is offered to both handlers, and each
        // handler ignores keys of the wrong preference type or not in its when.
        onCheckBoxChanged(key ?: return)

        onListChanged(key)
    }

    private fun onCheckBoxChanged(key: String) {
        val pref = findPreference(key)

        if (pref is ThemedCheckBoxPreference) {
            val isChecked = pref.isChecked

            when (key) {
                "persistent_notification_switch" -> {
                    AppConfig.configDatabase.isPersistentNotification = isChecked

                    // While the notification is persistent, the start-hour picker is disabled.
                    // Unchecking cancels the notification; checking schedules it with
                    // scheduleExact.
                    notificationHour.setEnabled(!isChecked)

                    if (!isChecked) {
                        AlarmHelper.cancelNotification(requireContext())
                    } else {
                        AlarmHelper.scheduleExact(requireContext())
                    }
                }

                "hourly_forecast_switch" -> {

                    // The hourly flag is stored only when isHourlyEnabled() returns false; the
                    // preview is expanded or collapsed according to isChecked in both branches.
                    if (!AppConfig.isHourlyEnabled()) {
                        AppConfig.configDatabase.isHourlyForecastShown = isChecked

                        pushSettings(isChecked, settings)
                    }

                    pushSettings(isChecked, settings)
                }

                "temperature_statusbar" -> {
                    // The status bar temperature is only available from Android M on
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // Below API 23 the box is forced off and nothing is stored or scheduled.
                        pref.setChecked(false)
                    } else {
                        AppConfig.configDatabase.setTemperatureInStatusBar(isChecked)

                        AlarmHelper.scheduleExact(requireContext())
                    }
                }
            }
        }
    }

    /**
     * The cast targets a nullable type, so a detached fragment (null activity) does nothing, while
     * a host of another class throws ClassCastException.
     */
    private fun setSettings(settings: NotificationTheme) {

        (activity as NotificationPreferenceActivity?)?.apply {

            this.applyNotificationTheme(settings)
        }
    }

    private fun setPreviewColor(previewPref: ThemedColorPreference, color: Int) {
        previewPref.setPreviewColor(color)
    }

    /**
     * Sets the preview layout's expanded state first and then reapplies the theme to it.
     */
    private fun pushSettings(hourlyEnabled: Boolean, settings: NotificationTheme) {

        (activity as NotificationPreferenceActivity?)?.apply {

            this.setLayoutExpanded(hourlyEnabled)
            this.applyNotificationTheme(settings)
        }
    }

    private fun onListChanged(key: String) {

        val pref = findPreference(key) as? ThemedListPreference

        // entry is null when the stored value matches none of the list's values, so such a list is
        // skipped.
        if (pref != null && pref.entry != null) {
            val value = pref.value

            when (key) {

                "iconStyle" -> {

                    // The value is upper-cased with Locale.ROOT and matched against enum constant
                    // names, so a value of "x" looks up X under any device locale; a value with no
                    // matching constant makes valueOf throw IllegalArgumentException.
                    settings.iconType = IconMapper.IconStyle.valueOf(value.toUpperCase(Locale.ROOT))

                    notificationDB.updateCustomTheme(settings)

                    setSettings(settings)

                    val iconPreference = findPreference("iconColor") as ThemedPreference

                    // The icon-color picker is enabled only when the chosen style is not tintable.
                    iconPreference.setEnabled(!settings.iconType.isTintable())
                }
            }
        }
    }

    private fun updateHourSummary(key: String) {

        val hourPref = findPreference(key) as ThemedPreference

        if (key == "notificationHourStart") {

            val database = BaseApplication.getInstance().configDatabase

            // The hour format "HH" selects a 24-hour pattern; any other value selects 12-hour with
            // an AM/PM marker. For 19:05 the results are "19:05" and "07:05 PM".
            val pattern = if (database.hourFormat == "HH") {
                "HH:mm"
            } else {
                "hh:mm a"
            }

            val currentCalendar = Calendar.getInstance()
            val selectedCalendar = Calendar.getInstance()

            selectedCalendar.set(Calendar.HOUR_OF_DAY, AppConfig.configDatabase.notificationHour)
            selectedCalendar.set(Calendar.MINUTE, AppConfig.configDatabase.notificationMinute)
            selectedCalendar.set(Calendar.SECOND, 0)

            // If the stored time has already passed today, the date moves to tomorrow. For
            // example, at 18:30 a stored 07:15 becomes 07:15 the next day; the formatted text
            // shows only the time.
            if (currentCalendar.after(selectedCalendar)) {
                selectedCalendar.add(Calendar.DAY_OF_MONTH, 1)
            }

            val locale = Locale.getDefault()

            val time = SimpleDateFormat(pattern, locale).format(Date(selectedCalendar.timeInMillis))

            hourPref.summary = "${getString(R.string.current_selected)} $time"
        }
    }

    private fun showColorPickerDialog(color: Int, listener: (Int) -> Unit) {
        val context = requireContext()

        // The layout is inflated with a null root because the dialog, not a parent view, hosts it.
        val view = LayoutInflater.from(context).inflate(R.layout.color_picker_dialog, null)

        (view.findViewById<View>(ResourceIds.Id.color_picker) as ColorPickerView?)?.apply {

            // If the layout has no ColorPickerView, the whole block, dialog included, is skipped.
            // Inside apply, this.color in the OK handler is the picker's current color.
            setColor(color)

            AlertDialog
                .Builder(context)
                .setView(view)
                .setPositiveButton(R.string.ok) { _, _ ->

                    listener(this.color)

                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()

        }
    }

    private fun showTimePickerDialog() {
        val context = requireContext()

        val view = LayoutInflater.from(context).inflate(R.layout.time_picker_dialog, null)

        val configDatabase = BaseApplication.getInstance().configDatabase

        // The picker starts from the saved time, so Cancel leaves the stored values unchanged.
        startHour = configDatabase.notificationHour
        startMinute = configDatabase.notificationMinute

        val builder = AlertDialog
            .Builder(context)
            .setView(view)
            .setPositiveButton(getString(R.string.ok)) { _, _ ->

                configDatabase.notificationHour = startHour
                configDatabase.notificationMinute = startMinute

                // The summary is refreshed only after both new values have been saved, so it
                // always shows the stored time.
                updateHourSummary("notificationHourStart")
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }

        (view.findViewById<View>(ResourceIds.Id.time_picker) as TimePicker?)?.apply {

            // From API 23 on, hour and minute replace the deprecated currentHour and currentMinute
            // accessors.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.hour = startHour
                this.minute = startMinute
            } else {
                this.currentHour = startHour
                this.currentMinute = startMinute
            }

            // The picker uses the same "HH" test as updateHourSummary, so the dialog and the
            // summary show the same clock style.
            setIs24HourView(configDatabase.hourFormat == "HH")

            this.setOnTimeChangedListener { _, hour, minute ->
                startHour = hour
                startMinute = minute
            }
        }

        // The dialog is shown even without a TimePicker; OK then saves the seeded values again
        // unchanged.
        builder.show()
    }
}
