/*
 * Settings screen that loads its preferences from XML, copies chosen values into
 * AppConfig.configDatabase and reacts to taps. Changes reach onSharedPreferenceChanged, which runs
 * updateListSummary and applyCheckBoxSetting on every key. It then broadcasts
 * "WeatherRefreshAction" for keys that alter the weather display, or relaunches through
 * SplashScreenActivity for "themes". Taps go to onPreferenceClick, which opens dialogs, links or
 * activities; the theme and notification activities report back to onActivityResult under request
 * codes 931 and 953. setOnThemeSelectedListener recolours the header views found in onViewCreated.
 */
package widget.dd.com.overdrop.fragment;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import widget.dd.com.overdrop.activity.NotificationPreferenceActivity;
import widget.dd.com.overdrop.activity.SplashScreenActivity;
import widget.dd.com.overdrop.activity.ThemeActivity;
import widget.dd.com.overdrop.alarm.AlarmHelper;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.theme.ThemeSelectionListener;
import widget.dd.com.overdrop.theme.ThemeType;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.PrivacyPolicyDialog;
import widget.dd.com.overdrop.util.ProVersionDialog;
import widget.dd.com.overdrop.view.ThemedCheckBoxPreference;
import widget.dd.com.overdrop.view.ThemedListPreference;
import widget.dd.com.overdrop.view.ThemedPreference;
import widget.dd.com.overdrop.view.ThemedPreferenceCategory;

/**
 * Settings screen. It handles preference changes, preference clicks and theme selection itself. It
 * is registered for shared-preference changes in onCreatePreferences once the initial values are
 * synced.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, ThemeSelectionListener {
    /**
     * Header views looked up in onViewCreated and recoloured in setOnThemeSelectedListener. They
     * are null until the view exists.
     */
    private LinearLayout selectorLayout;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * Lists the bundled third-party libraries with their licenses and shows them in a
     * LicensesDialog with short license text, plus the app's own license.
     */
    private void showLicenses() {
        Notices licenses = new Notices();
        licenses.addNotice(new Notice("ButterKnife", "https://github.com/JakeWharton/butterknife/", "Copyright 2013 Jake Wharton", new ApacheSoftwareLicense20()));
        licenses.addNotice(new Notice("Retrofit2", "http://square.github.io/retrofit/", "Copyright 2013 Square, Inc.", new ApacheSoftwareLicense20()));
        licenses.addNotice(new Notice("GSon", "https://github.com/google/gson", "Copyright 2008 Google Inc.", new ApacheSoftwareLicense20()));
        licenses.addNotice(new Notice("Glide", "https://bumptech.github.io/glide/", "Copyright (c) 2013 Byron Ruth", new MITLicense()));
        licenses.addNotice(new Notice("HSV-Alpha Color Picker", "https://github.com/martin-stone/hsv-alpha-color-picker-android", "", new ApacheSoftwareLicense20()));
        licenses.addNotice(new Notice("Lottie for Android", "https://github.com/airbnb/lottie-android", "Copyright 2018 Airbnb, Inc.", new ApacheSoftwareLicense20()));

        new LicensesDialog.Builder(getContext())
                .setNotices(licenses)
                .setShowFullLicenseText(false)
                .setIncludeOwnLicense(true)
                .build()
                .show();
    }

    /**
     * Schedules the alarm through AlarmHelper. Runs when the notification activity returns
     * RESULT_OK.
     */
    private void enableAutoStart() {
        AlarmHelper.INSTANCE.schedule(getContext());
    }

    /**
     * Cancels that alarm. Runs when the weather notification checkbox is cleared.
     */
    private void disableAutoStart() {
        AlarmHelper.INSTANCE.cancel(getContext());
    }

    /**
     * Acts only when the key belongs to a ThemedListPreference, so other keys pass through
     * harmlessly. If getEntry() returns null, it returns before touching the summary or AppConfig.
     */
    private void updateListSummary(String key) {
        Preference pref;
        ThemedListPreference listPreference;
        CharSequence summary;
        String value;

        pref = findPreference(key);

        if(pref instanceof ThemedListPreference) {
            listPreference = (ThemedListPreference)pref;
            summary = listPreference.getEntry();

            if(summary == null) {
                return;
            }

            value = listPreference.getValue();

            // The summary shows the entry's label, while the stored value is what goes to
            // AppConfig.
            listPreference.setSummary(getString(R.string.current_selected) + ": " + summary);

            // Copies the selected value into AppConfig.configDatabase. Keys not listed here only
            // get their summary updated.
            switch (key) {
                case "key2":
                    AppConfig.configDatabase.setUnits(value);
                    break;
                case "key4":
                    AppConfig.configDatabase.setDistanceUnit(value);
                    break;
                case "key5":
                    // The stored value is a count of minutes: "30" becomes 30 * 60 * 1000 =
                    // 1,800,000 ms. A value that is not an integer makes Integer.valueOf throw
                    // NumberFormatException.
                    AppConfig.configDatabase.setUpdateInterval(minutesToMillis(Integer.valueOf(value)));
                    break;
                case "wind_speed":
                    AppConfig.configDatabase.setWindUnit(value);
                    break;
                case "pressure":
                    AppConfig.configDatabase.setPressureUnit(value);
                    break;
                case "date":
                    AppConfig.configDatabase.setDateFormat(value);
                    break;
                case "load_gif_switch":
                    // Boolean.valueOf yields true only for "true", in any letter case, and false
                    // for anything else.
                    AppConfig.configDatabase.setLoadGifEnabled(Boolean.valueOf(value));
                    break;
            }
        }
    }

    /**
     * Counterpart of updateListSummary for checkbox keys: it reads the checked state and writes it
     * to AppConfig, so a key of any other preference type does nothing.
     */
    private void applyCheckBoxSetting(String key) {
        Preference pref;
        ThemedCheckBoxPreference checkBoxPreference;
        ThemedPreference preference;
        boolean status;

        pref = findPreference(key);

        if(pref instanceof ThemedCheckBoxPreference) {
            checkBoxPreference = (ThemedCheckBoxPreference)pref;
            status = checkBoxPreference.isChecked();

            switch (key) {
                case "load_gif_switch":
                    AppConfig.configDatabase.setLoadGifEnabled(status);
                    break;
                // Besides storing the flag, this starts or cancels the alarm and enables the
                // "notification" entry only while the checkbox is on. The cast assumes
                // "notification" exists in the XML.
                case "can_show_weather_notification":
                    AppConfig.configDatabase.setWeatherNotificationEnabled(status);
                    preference = (ThemedPreference)findPreference("notification");
                    if(status) {
                        AlarmHelper.INSTANCE.scheduleExact(getContext());
                    } else{
                        disableAutoStart();
                    }
                    preference.setEnabled(status);
                    break;
                case "widget_click_vibration":
                    AppConfig.configDatabase.setClickVibrationEnabled(status);
                    break;
            }
        }
    }

    /**
     * Returning true marks the click as handled.
     */
    private boolean openProPurchase(Preference preference) {
        ProVersionDialog.instance.show(getContext());
        return true;
    }

    /**
     * If no activity can take AppConfig.widgetsProviderIntent, the exception is caught and only
     * its stack trace is printed.
     */
    private boolean openExternalLink(Preference preference) {
        try {
            startActivity(AppConfig.widgetsProviderIntent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
        return false;
    }

    private boolean openNotificationListenerSettings(Preference preference) {
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        return false;
    }

    /**
     * Example: 15 minutes gives 15 * 60 * 1000 = 900,000 ms.
     */
    private static long minutesToMillis(int minutes) {
        return minutes * 60 * 1000;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 931 comes from the themes entry and 953 from the notification entry. Results other than
        // RESULT_OK are ignored.
        if(requestCode == 931 && resultCode == Activity.RESULT_OK) {
            // With RESULT_OK, data is expected to carry the chosen ThemeType under "TypeTheme".
            // Only its name is stored.
            ThemeType type = data.getParcelableExtra("TypeTheme");
            AppConfig.configDatabase.setTheme(type.getName());

            // After the theme name is saved, the app relaunches through SplashScreenActivity and
            // the current activity finishes. This is skipped when getActivity() returns null.
            if(getActivity() != null) {
                getActivity().startActivity(new Intent(getContext(), SplashScreenActivity.class));
                getActivity().finish();
            }
        } else if(requestCode == 953 && resultCode == Activity.RESULT_OK) {
            // The notification activity returned OK, so the alarm is scheduled.
            enableAutoStart();
        }
    }

    // Always uses a transparent divider, whatever drawable is passed in.
    @Override
    public void setDivider(Drawable divider) {
        super.setDivider(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * super.onCreate runs onCreatePreferences, so the XML preferences already exist for the
     * lookups below. This method adds the feature-gated entries and hooks up the themes entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preference pref;
        ThemedPreference preference;

        ThemedPreferenceCategory generalCategory = (ThemedPreferenceCategory)findPreference("GeneralCategory");
        ThemedPreferenceCategory notificationCategory = (ThemedPreferenceCategory)findPreference("NotificationCategory");

        // Built in code, so it appears only when AppConfig.notificationFeature is set. Its tap
        // bypasses onPreferenceClick.
        if(AppConfig.notificationFeature) {
            preference = new ThemedPreference(getContext());
            preference.setTitle(getString(R.string.settings_notification_title));
            preference.setSummary(getString(R.string.settings_notification_summary));
            preference.setLayoutResource(R.layout.preference_text_layout);
            preference.setOnPreferenceClickListener((Preference clicked) ->
                openNotificationListenerSettings(clicked));
            notificationCategory.addPreference(preference);
        }

        // A tap on "themes" goes to onPreferenceClick, which starts ThemeActivity for request 931.
        pref = findPreference("themes");
        ((ThemedPreference)pref).setOnPreferenceClickListener(this);

        // Likewise added only when AppConfig.widgetsProviderFeature is set. A tap opens
        // AppConfig.widgetsProviderIntent.
        if(AppConfig.widgetsProviderFeature) {
            preference = new ThemedPreference(getContext());
            preference.setTitle(getString(R.string.preference_widgets_provider_title));
            preference.setSummary(getString(R.string.preference_widgets_provider_summary));
            preference.setLayoutResource(R.layout.preference_text_layout);
            preference.setOnPreferenceClickListener((Preference clicked) -> openExternalLink(clicked));
            generalCategory.addPreference(preference);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML must be loaded first, because every findPreference lookup below depends on it.
        setPreferencesFromResource(R.xml.settings_preferences, rootKey);
        // Each list preference gets its summary and AppConfig value synced from the stored value
        // at start, since the change listener is not registered yet.
        updateListSummary("key2");
        updateListSummary("key4");
        updateListSummary("key5");
        updateListSummary("wind_speed");
        updateListSummary("pressure");
        updateListSummary("date");
        // can_show_weather_notification is not replayed here, so opening settings neither
        // schedules nor cancels the alarm. Only the enabled state of "notification" follows it,
        // below.
        applyCheckBoxSetting("load_gif_switch");
        applyCheckBoxSetting("widget_click_vibration");
        // Registered after the initial sync, so from here on every change goes through
        // onSharedPreferenceChanged, until onDestroy.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Every lookup is cast without a null check, so each of these keys must exist in
        // settings_preferences.
        ThemedPreference versionPreference = (ThemedPreference)findPreference("app_version");
        ThemedPreference licenses = (ThemedPreference)findPreference("licenses");
        ThemedPreference support = (ThemedPreference)findPreference("support");
        ThemedPreference proVersion = (ThemedPreference)findPreference("proVersion");
        ThemedPreference translate = (ThemedPreference)findPreference("translate");
        ThemedPreference community = (ThemedPreference)findPreference("community");
        ThemedPreference notification = (ThemedPreference)findPreference("notification");
        ThemedPreference privacyPolicies = (ThemedPreference)findPreference("privacy_policies");

        ThemedCheckBoxPreference canShowNotification = (ThemedCheckBoxPreference)findPreference("can_show_weather_notification");
        notification.setEnabled(canShowNotification.isChecked());

        // The pro entry is tappable only in this branch; otherwise it is shown disabled.
        if(AppConfig.isPro()) {
            proVersion.setOnPreferenceClickListener((Preference pref) ->
                    openProPurchase(pref));
        } else {
            proVersion.setSelectable(false);
            proVersion.setEnabled(false);
        }

        versionPreference.setSummary("0.9.5.4" + (!AppConfig.isPro() ? "-pro" : "") + "");
        // Taps on these keys are all handled by onPreferenceClick.
        licenses.setOnPreferenceClickListener(this);
        support.setOnPreferenceClickListener(this);
        translate.setOnPreferenceClickListener(this);
        community.setOnPreferenceClickListener(this);
        notification.setOnPreferenceClickListener(this);
        privacyPolicies.setOnPreferenceClickListener(this);
    }

    /**
     * The three header views must be assigned before ThemeHelper.applyTheme, because
     * setOnThemeSelectedListener dereferences them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectorLayout = (LinearLayout)view.findViewById(R.id.widget_selector_layout);
        titleView = (TextView)view.findViewById(R.id.title);
        subtitleView = (TextView)view.findViewById(R.id.subtitle);
        ThemeHelper.applyTheme(this);
    }

    @Override
    public void setOnThemeSelectedListener(ThemeHelper.Theme theme) {
        // The theme holds resource ids; text colours are resolved through getResources().
        selectorLayout.setBackgroundResource(theme.getBackgroundColor());
        titleView.setTextColor(getResources().getColor(theme.getPrimaryTextColor()));
        subtitleView.setTextColor(getResources().getColor(theme.getSubtitleColor()));
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        super.onDisplayPreferenceDialog(preference);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list shows no overscroll effect and does not take part in nested scrolling.
        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        getListView().setNestedScrollingEnabled(false);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreatePreferences, so the destroyed fragment gets no more
        // change callbacks.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    // Ignores the requested value and always passes 0.
    @Override
    public void setDividerHeight(int value) {
        super.setDividerHeight(0);
    }

    /**
     * Cases that break fall through to startActivity, which launches the intent built for them. The
     * other cases handle the click themselves. Unknown keys are consumed with no action.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent;
        switch (preference.getKey()) {
            case "licenses": {
                showLicenses();
                return true;
            }
            case "notification": {
                intent = new Intent(getContext(), NotificationPreferenceActivity.class);
                // The result code 953 is handled in onActivityResult.
                startActivityForResult(intent, 953);
                return true;
            }
            case "themes": {
                intent = new Intent(getContext(), ThemeActivity.class);
                // Request code 931 returns the chosen theme to onActivityResult.
                startActivityForResult(intent, 931);
                return true;
            }
            case "support": {
                Intent intentEmail = new Intent(Intent.ACTION_SENDTO);
                // Builds a mailto URI from the support_email resource with a fixed subject, and
                // wraps it in a chooser titled by overdrop_support.
                intentEmail.setData(Uri.parse("mailto: " + getString(R.string.support_email)));
                intentEmail.putExtra(Intent.EXTRA_SUBJECT, "Overdrop Support");
                intent = Intent.createChooser(intentEmail, getString(R.string.overdrop_support));
                break;
            }
            case "community": {
                // Opens the page in whatever app handles ACTION_VIEW for this URI.
                Intent intentGooglePlus = new Intent(Intent.ACTION_VIEW);
                intentGooglePlus.setData(Uri.parse("https://community.example/"));
                intent = intentGooglePlus;
                break;
            }
            case "privacy_policies": {
                // Shows the privacy dialog directly; no intent is launched.
                PrivacyPolicyDialog.instance.show(getContext());
                return true;
            }
            case "translate": {
                Intent intentTranslation = new Intent(Intent.ACTION_VIEW);
                intentTranslation.setData(Uri.parse("https://translations.example/project"));
                intent = intentTranslation;
                break;
            }
            default:
                return true;
        }

        // Reached only from support, community and translate.
        startActivity(intent);
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Both helpers run for every key, and each ignores keys whose preference is not of its
        // type.
        updateListSummary(key);
        applyCheckBoxSetting(key);

        // Keys not listed, such as key5 and date, get no broadcast or relaunch.
        switch (key) {
            // These keys change what the weather display shows. They broadcast
            // "WeatherRefreshAction" with the force flag, which WeatherFragment's RefreshReceiver
            // picks up. The broadcast is skipped when getContext() returns null.
            case "key2":
            case "key4":
            case "wind_speed":
            case "pressure":
            case "load_gif_switch": {
                Intent refreshIntent = new Intent("WeatherRefreshAction");
                // The extra name is spelled exactly as RefreshReceiver reads it.
                refreshIntent.putExtra("canRefrehWeatherExtra", true);
                if(getContext() != null) {
                    getContext().sendBroadcast(refreshIntent);
                }
                break;
            }
            // A change to "themes" relaunches through SplashScreenActivity, the same way a theme
            // picked in ThemeActivity does.
            case "themes":
                if(getActivity() != null) {
                    getActivity().startActivity(new Intent(getContext(), SplashScreenActivity.class));
                    getActivity().finish();
                }
                break;
        }
    }
}
