/*
 * Checks two start paths. A main screen opened before any licence check sends the user to the
 * splash. With no network, the splash settles on the free version at once, without the licence
 * service, and then moves on to the main screen.
 */
package widget.dd.com.overdrop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import widget.dd.com.overdrop.activity.MainActivity;
import widget.dd.com.overdrop.activity.SplashScreenActivity;
import widget.dd.com.overdrop.util.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class LicenceOfflineTest {

    @Test
    public void offlineTheAppRunsAsTheFreeVersion() {
        // opened before any licence check, the main screen sends the user to the splash
        AppHost.registerLicenceService();
        MainActivity early = AppHost.launch(MainActivity.class);
        assertTrue(early.isFinishing());
        assertTrue(AppHost.follow(early) instanceof SplashScreenActivity);
        AppHost.run(1500);

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        // Reset to paid so the next assertion shows that the splash itself chose free.
        AppConfig.setFreeVersion(false);

        SplashScreenActivity splash = AppHost.launch(SplashScreenActivity.class);
        assertTrue("answered at once, without the licence service", AppConfig.isFreeVersion());
        // Gives the splash time to start the main screen.
        AppHost.run(1500);
        assertTrue(AppHost.follow(splash) instanceof MainActivity);
    }
}
