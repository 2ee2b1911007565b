/*
 * Clicks each row of the settings tab in turn as a free user and checks what it opens: a licences
 * dialog, a privacy policy web view, the upgrade dialog, a mail chooser and the notification
 * settings screen. Every check reads the latest dialog or the next started activity, so each click
 * must be checked before the next click replaces it.
 */
package widget.dd.com.overdrop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.preference.Preference;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import widget.dd.com.overdrop.AppHost;
import widget.dd.com.overdrop.activity.MainActivity;
import widget.dd.com.overdrop.activity.NotificationPreferenceActivity;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {

    /**
     * Calls the row's own click listener directly, as a tap would; a missing key or a row without
     * a listener ends the test with a NullPointerException.
     */
    private static void click(SettingsFragment settings, String key) {
        Preference row = settings.findPreference(key);
        row.getOnPreferenceClickListener().onPreferenceClick(row);
    }

    @Test
    public void theRowsOpenTheirDialogsAndScreens() {
        AppConfig.setFreeVersion(true);
        MainActivity main = AppHost.launch(MainActivity.class);
        SettingsFragment settings = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) settings = (SettingsFragment) fragment;
        }

        click(settings, "licenses");
        Dialog licences = ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());

        click(settings, "privacy_policies");
        WebView policy = ShadowDialog.getLatestDialog().findViewById(R.id.policy);
        // The policy dialog loads a bundled asset, not a remote page.
        assertEquals("file:///android_asset/privacy_policy_pro.html", shadowOf(policy).getLastLoadedUrl());

        click(settings, "proVersion");
        assertNotNull("a free user gets the pro dialog", ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_now));
        assertEquals("0.9.5.4", settings.findPreference("app_version").getSummary().toString());

        click(settings, "support");
        // The support row starts a chooser, and the mail intent it wraps is read from its
        // EXTRA_INTENT extra.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto: "));

        click(settings, "notification");
        assertEquals(NotificationPreferenceActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
