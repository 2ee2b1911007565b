/*
 * Drives the theme choice end to end as a free user: the settings tab asks for the theme screen, a
 * locked theme opens the upgrade dialog while a free one finishes with a result, and that result,
 * handed back to the settings tab, stores the theme and restarts the app through the splash
 * screen. The steps must run in this order, because the restarted main screen is only reachable by
 * following the activities each step starts, and the final color check reads the theme stored from
 * that result.
 */
package widget.dd.com.overdrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import widget.dd.com.overdrop.AppHost;
import widget.dd.com.overdrop.fragment.SettingsFragment;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.util.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ThemeChoiceTest {

    @Test
    public void aFreeThemeRestartsTheAppInItAndALockedOneOffersThePro() {
        AppHost.registerLicenceService();
        AppConfig.setFreeVersion(true);
        MainActivity main = AppHost.launch(MainActivity.class);
        // The loop keeps the last SettingsFragment among the attached fragments; if none is
        // attached, settings stays null and the next line fails with a NullPointerException.
        SettingsFragment settings = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) settings = (SettingsFragment) fragment;
        }
        settings.onPreferenceClick(settings.findPreference("themes"));
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ThemeActivity.class.getName(), asked.getComponent().getClassName());

        // Robolectric only records the intent the settings tab started, so the theme screen is
        // launched here on its own.
        ThemeActivity themes = AppHost.launch(ThemeActivity.class);
        RecyclerView grid = themes.findViewById(R.id.theme_recycler);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertNull("no back arrow: the system's Back leaves", themes.findViewById(R.id.back_button));
        AppHost.row(grid, 2).itemView.performClick(); // Dark, locked for a free user
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_now));
        // The result is still RESULT_CANCELED after the locked pick, so no theme has been handed
        // back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(themes).getResultCode());
        AppHost.row(grid, 3).itemView.performClick(); // Ataraxia, free
        assertTrue(themes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());

        // The theme screen's result is handed to the settings tab by hand, since no real activity
        // stack delivers it here.
        settings.onActivityResult(931, Activity.RESULT_OK, shadowOf(themes).getResultIntent());
        assertTrue(ThemeHelper.getThemeByName("Ataraxia").getClass().isInstance(AppConfig.configDatabase.getTheme()));
        Activity splash = AppHost.follow(main);
        assertTrue(splash instanceof SplashScreenActivity);
        AppHost.run(1500);
        MainActivity restarted = (MainActivity) AppHost.follow(splash);
        BottomNavigationView bar = restarted.findViewById(R.id.ntb);
        int active = ContextCompat.getColor(restarted, new ThemeHelper.AtaraxiaTheme().getBottomBarActiveColor());
        // Only the checked state's text color is compared; if the bar had no color for that state,
        // the 0 default would show up as a mismatch.
        assertEquals(active, bar.getItemTextColor().getColorForState(new int[]{android.R.attr.state_checked}, 0));
    }
}
