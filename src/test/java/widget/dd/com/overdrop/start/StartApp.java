/*
 * Starts the weather server and licence service, reports an 80 percent battery, then launches the
 * splash screen, waits for it to move on and prints a description of each screen.
 */
package widget.dd.com.overdrop.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import widget.dd.com.overdrop.AppHost;
import widget.dd.com.overdrop.activity.SplashScreenActivity;

/**
 * The start command (see README): runs the app as Android does, under Robolectric, from the
 * launcher activity, and prints what each screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHost.startWeatherServer();
        AppHost.registerLicenceService();
        AppHost.sendBatteryState(80);
        Activity splash = AppHost.launch(SplashScreenActivity.class);
        System.out.println(AppHost.describe(splash));
        AppHost.run(1500);
        // The 1500 ms wait comes before following the splash screen, so it has started the next
        // screen by then.
        Activity main = AppHost.follow(splash);
        AppHost.run(3000);
        System.out.println(AppHost.describe(main));
    }
}
