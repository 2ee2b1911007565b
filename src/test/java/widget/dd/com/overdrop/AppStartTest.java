/*
 * Starts the app from the splash screen with the unlicensed licence service. It checks that a free
 * user reaches the three-tab main screen and that the checked tab has its own colour.
 */
package widget.dd.com.overdrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import widget.dd.com.overdrop.activity.MainActivity;
import widget.dd.com.overdrop.activity.SplashScreenActivity;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenMainScreenAsFreeUser() {
        AppHost.registerLicenceService();
        // Set to paid first, so the later check shows that the splash's licence answer turned it
        // to free.
        AppConfig.setFreeVersion(false);
        SplashScreenActivity splash = AppHost.launch(SplashScreenActivity.class);
        // Gives the licence bind time to finish and the splash time to move on.
        AppHost.run(1500);

        assertTrue(splash.isFinishing());
        assertTrue("the licence service answered unlicensed", AppConfig.isFreeVersion());
        Activity main = AppHost.follow(splash);
        assertTrue(main instanceof MainActivity);
        BottomNavigationView bar = main.findViewById(R.id.ntb);
        assertEquals(3, bar.getMenu().size());
        // with no theme in force the checked tab stands apart from the bar and the other tabs
        int checked = bar.getItemIconTintList().getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, 0);
        assertNotEquals(ContextCompat.getColor(main, R.color.bottomBarBg), checked);
        assertNotEquals(bar.getItemIconTintList().getColorForState(new int[]{android.R.attr.state_enabled}, 0), checked);
        // More looper time, to catch a redirect posted after start.
        AppHost.run(200);
        assertTrue("the main screen does not send the user back to the splash", !main.isFinishing());
    }
}
