package widget.dd.com.overdrop.fragment;

import a.a.a.a.m;
import a.a.a.b.a_2;
import a.a.a.b.b_2;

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
import android.support.v7.preference.g;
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
 * is registered for shared-preference changes in a(Bundle, String) once the initial values are
 * synced.
 */
public class SettingsFragment extends g implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.d_2, ThemeSelectionListener {
    private LinearLayout selectorLayout;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * Builds the list of third-party library notices and passes it into the builder chain, which
     * shows it.
     */
    private void showLicenses() {
        b_2 licenses = new b_2();
        licenses.a(new a_2("ButterKnife", "https://github.com/JakeWharton/butterknife/", "Copyright 2013 Jake Wharton", new a.a.a.a.a_2()));
        licenses.a(new a_2("Retrofit2", "http://square.github.io/retrofit/", "Copyright 2013 Square, Inc.", new a.a.a.a.a_2()));
        licenses.a(new a_2("GSon", "https://github.com/google/gson", "Copyright 2008 Google Inc.", new a.a.a.a.a_2()));
        licenses.a(new a_2("Glide", "https://bumptech.github.io/glide/", "Copyright (c) 2013 Byron Ruth", new m()));
        licenses.a(new a_2("HSV-Alpha Color Picker", "https://github.com/martin-stone/hsv-alpha-color-picker-android", "", new a.a.a.a.a_2()));
        licenses.a(new a_2("Lottie for Android", "https://github.com/airbnb/lottie-android", "Copyright 2018 Airbnb, Inc.", new a.a.a.a.a_2()));

        new a.a.a.b_2.a_2(l())
                .a(licenses)
                .a(false)
                .b(true)
                .a()
                .b();
    }

    private void enableAutoStart() {
        AlarmHelper.instance.schedule(l());
    }

    private void disableAutoStart() {
        AlarmHelper.instance.cancel(l());
    }

    /**
     * Acts only when the key belongs to a ThemedListPreference, so other keys pass through
     * harmlessly. If q() returns null, it returns before touching the summary or AppConfig.
     */
    private void updateListSummary(String key) {
        Preference pref;
        ThemedListPreference listPreference;
        CharSequence summary;
        String value;

        pref = a(key);

        if(pref instanceof ThemedListPreference) {
            listPreference = (ThemedListPreference)pref;
            summary = listPreference.q();

            if(summary == null) {
                return;
            }

            value = listPreference.p();

            listPreference.a(b(R.string.current_selected) + ": " + summary);

            // Copies the selected value into AppConfig.locationPrefs. Keys not listed here only
            // get their summary updated.
            switch (key) {
                case "key2":
                    AppConfig.locationPrefs.setTemperatureUnit(value);
                    break;
                case "key4":
                    AppConfig.locationPrefs.setDistanceUnit(value);
                    break;
                case "key5":
                    // The stored value is in minutes and must parse as an int, or Integer.valueOf
                    // throws NumberFormatException. For example, "30" becomes 1,800,000 ms.
                    AppConfig.locationPrefs.setRefreshInterval(minutesToMillis(Integer.valueOf(value)));
                    break;
                case "wind_speed":
                    AppConfig.locationPrefs.setWindSpeedUnit(value);
                    break;
                case "pressure":
                    AppConfig.locationPrefs.setPressureUnit(value);
                    break;
                case "date":
                    AppConfig.locationPrefs.setDateFormat(value);
                    break;
                // applyCheckBoxSetting also handles this key; the preference's runtime type
                // decides which branch runs.
                case "load_gif_switch":
                    AppConfig.locationPrefs.setLoadGifEnabled(Boolean.valueOf(value));
                    break;
            }
        }
    }

    /**
     * Acts only when the key belongs to a ThemedCheckBoxPreference and pushes its checked state
     * into AppConfig.
     */
    private void applyCheckBoxSetting(String key) {
        Preference pref;
        ThemedCheckBoxPreference checkBoxPreference;
        ThemedPreference preference;
        boolean status;

        pref = a(key);

        if(pref instanceof ThemedCheckBoxPreference) {
            checkBoxPreference = (ThemedCheckBoxPreference)pref;
            status = checkBoxPreference.b();

            switch (key) {
                case "load_gif_switch":
                    AppConfig.locationPrefs.setLoadGifEnabled(status);
                    break;
                case "can_show_weather_notification":
                    AppConfig.locationPrefs.setNotificationEnabled(status);
                    // Assumes a "notification" preference exists in the loaded hierarchy; the cast
                    // fails otherwise.
                    preference = (ThemedPreference)a("notification");
                    // Enabling schedules an exact alarm. Disabling cancels the alarm through
                    // disableAutoStart.
                    if(status) {
                        AlarmHelper.instance.scheduleExact(l());
                    } else{
                        disableAutoStart();
                    }
                    preference.b(status);
                    break;
                case "widget_click_vibration":
                    AppConfig.locationPrefs.setVibrateOnClick(status);
                    break;
            }
        }
    }

    private boolean openProPurchase(Preference preference) {
        ProVersionDialog.instance.show(l());
        return true;
    }

    /**
     * A missing handler for the intent is only logged, so the click never crashes the screen.
     */
    private boolean openExternalLink(Preference preference) {
        try {
            a(AppConfig.widgetsProviderIntent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
        return false;
    }

    private boolean openNotificationListenerSettings(Preference preference) {
        a(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        return false;
    }

    /**
     * The product is computed in int before it widens to long. Results are exact only up to 35791
     * minutes (2,147,460,000 ms). For example, 15 becomes 900,000.
     */
    private static long minutesToMillis(int minutes) {
        return minutes * 60 * 1000;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.a(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // Request code 931 comes from the "themes" click and 953 from the "notification" click.
        // The theme result must carry a "TypeTheme" extra.
        if(requestCode == 931 && resultCode == Activity.RESULT_OK) {
            ThemeType type = data.getParcelableExtra("TypeTheme");
            AppConfig.locationPrefs.setThemeName(type.getName());

            // After the theme name is saved, the app relaunches through SplashScreenActivity and
            // the current activity finishes. This is skipped when n() returns null.
            if(n() != null) {
                n().startActivity(new Intent(l(), SplashScreenActivity.class));
                n().finish();
            }
        } else if(requestCode == 953 && resultCode == Activity.RESULT_OK) {
            enableAutoStart();
        }
    }

    // Always uses a transparent divider, whatever drawable is passed in.
    @Override
    public void a(Drawable divider) {
        super.a(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        Preference pref;
        ThemedPreference preference;

        // Both casts assume these keys exist in settings_preferences with these exact types.
        ThemedPreferenceCategory generalCategory = (ThemedPreferenceCategory)a("GeneralCategory");
        ThemedPreferenceCategory notificationCategory = (ThemedPreferenceCategory)a("NotificationCategory");

        // These optional entries are added only when the matching AppConfig feature flag is on.
        if(AppConfig.notificationFeature) {
            preference = new ThemedPreference(l());
            preference.c(b(R.string.settings_notification_title));
            preference.a(b(R.string.settings_notification_summary));
            preference.a(R.layout.preference_text_layout);
            preference.a((Preference clicked) ->
                openNotificationListenerSettings(clicked));
            notificationCategory.c(preference);
        }

        // Clicks on "themes" are routed to onPreferenceClick, which starts ThemeActivity for
        // request 931.
        pref = a("themes");
        ((ThemedPreference)pref).a(this);

        if(AppConfig.widgetsProviderFeature) {
            preference = new ThemedPreference(l());
            preference.c(b(R.string.preference_widgets_provider_title));
            preference.a(b(R.string.preference_widgets_provider_summary));
            preference.a(R.layout.preference_text_layout);
            preference.a((Preference clicked) -> openExternalLink(clicked));
            generalCategory.c(preference);
        }
    }

    @Override
    public void a(Bundle savedInstanceState, String rootKey) {
        // The XML must be loaded first, because every a(key) lookup below depends on it.
        a(R.xml.settings_preferences, rootKey);
        updateListSummary("key2");
        updateListSummary("key4");
        updateListSummary("key5");
        updateListSummary("wind_speed");
        updateListSummary("pressure");
        updateListSummary("date");
        // "can_show_weather_notification" is not synced here, so opening the screen never
        // schedules or cancels alarms. Its state is only mirrored onto the notification entry
        // below.
        applyCheckBoxSetting("load_gif_switch");
        applyCheckBoxSetting("widget_click_vibration");
        // Registered after the initial sync, so from here on every change goes through
        // onSharedPreferenceChanged.
        c().I().registerOnSharedPreferenceChangeListener(this);

        ThemedPreference versionPreference = (ThemedPreference)a("app_version");
        ThemedPreference licenses = (ThemedPreference)a("licenses");
        ThemedPreference support = (ThemedPreference)a("support");
        ThemedPreference proVersion = (ThemedPreference)a("proVersion");
        ThemedPreference translate = (ThemedPreference)a("translate");
        ThemedPreference community = (ThemedPreference)a("community");
        ThemedPreference notification = (ThemedPreference)a("notification");
        ThemedPreference privacyPolicies = (ThemedPreference)a("privacy_policies");

        ThemedCheckBoxPreference canShowNotification = (ThemedCheckBoxPreference)a("can_show_weather_notification");
        notification.b(canShowNotification.b());

        // The purchase click handler is attached only when AppConfig.isPro() returns true.
        if(AppConfig.isPro()) {
            proVersion.a((Preference pref) ->
                    openProPurchase(pref));
        } else {
            proVersion.a(false);
            proVersion.b(false);
        }

        // The "-pro" suffix is added only when AppConfig.isPro() returns false.
        versionPreference.a("0.9.5.4" + (!AppConfig.isPro() ? "-pro" : "") + "");
        licenses.a(this);
        support.a(this);
        translate.a(this);
        community.a(this);
        notification.a(this);
        privacyPolicies.a(this);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // These fields must be set before any theme callback, because setOnThemeSelectedListener
        // dereferences them without null checks.
        selectorLayout = (LinearLayout)view.findViewById(R.id.widget_selector_layout);
        titleView = (TextView)view.findViewById(R.id.title);
        subtitleView = (TextView)view.findViewById(R.id.subtitle);
        ThemeHelper.applyTheme(this);
    }

    @Override
    public void setOnThemeSelectedListener(ThemeHelper.Theme theme) {
        selectorLayout.setBackgroundResource(theme.getBackgroundColor());
        titleView.setTextColor(o().getColor(theme.getPrimaryTextColor()));
        subtitleView.setTextColor(o().getColor(theme.getSubtitleColor()));
    }

    @Override
    public void b(Preference preference) {
        super.b(preference);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        ak().setOverScrollMode(View.OVER_SCROLL_NEVER);
        ak().setNestedScrollingEnabled(false);
    }

    // Ignores the requested value and always passes 0.
    @Override
    public void e(int value) {
        super.e(0);
    }

    /**
     * Cases that break fall through to a(intent), which launches the intent built for them. The
     * other cases handle the click themselves. Unknown keys are consumed with no action.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent;
        switch (preference.C()) {
            case "licenses": {
                showLicenses();
                return true;
            }
            case "notification": {
                intent = new Intent(l(), NotificationPreferenceActivity.class);
                // The result code 953 is handled in a(int, int, Intent).
                startActivityForResult(intent, 953);
                return true;
            }
            case "themes": {
                intent = new Intent(l(), ThemeActivity.class);
                startActivityForResult(intent, 931);
                return true;
            }
            case "support": {
                Intent intentEmail = new Intent(Intent.ACTION_SENDTO);
                intentEmail.setData(Uri.parse("mailto: " + b(R.string.support_email)));
                intentEmail.putExtra(Intent.EXTRA_SUBJECT, "Overdrop Support");
                intent = Intent.createChooser(intentEmail, b(R.string.overdrop_support));
                break;
            }
            case "community": {
                Intent intentGooglePlus = new Intent(Intent.ACTION_VIEW);
                intentGooglePlus.setData(Uri.parse("https://community.example/"));
                intent = intentGooglePlus;
                break;
            }
            case "privacy_policies": {
                PrivacyPolicyDialog.instance.show(l());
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

        a(intent);
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        updateListSummary(key);
        applyCheckBoxSetting(key);

        switch (key) {
            // These keys change what the weather display shows. They broadcast
            // "WeatherRefreshAction" with the force flag, which WeatherFragment's RefreshReceiver
            // picks up. The broadcast is skipped when l() returns null.
            case "key4":
            case "wind_speed":
            case "pressure":
            case "load_gif_switch": {
                Intent refreshIntent = new Intent("WeatherRefreshAction");
                refreshIntent.putExtra("canRefrehWeatherExtra", true);
                if(l() != null) {
                    l().sendBroadcast(refreshIntent);
                }
                break;
            }
            // A change to "themes" restarts through SplashScreenActivity, the same way a theme
            // picker result does.
            case "themes":
                if(n() != null) {
                    n().startActivity(new Intent(l(), SplashScreenActivity.class));
                    n().finish();
                }
                break;
        }
    }
}
