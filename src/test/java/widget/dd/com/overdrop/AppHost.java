/*
 * Static helpers that the Robolectric tests call. They start and stop the shared forecast server,
 * send host broadcasts, answer the licence bind, launch activities, drive the main looper in timed
 * steps and read screens. A test usually registers the licence service before launching, then
 * calls run or runUntil so background work and posted messages settle before asserting. It calls
 * follow to open whatever screen was started next. The server sits in a static field, so every
 * test in the JVM shares it until stopWeatherServer clears it.
 */
package widget.dd.com.overdrop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import weatherstub.ForecastServer;

import widget.dd.com.overdrop.license.UnlicensedService;

/**
 * Does the host's part for the tests and the start command: hands the licence stand-in to the
 * app's bind and starts activities the way the launcher does.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Null until a start here succeeds, and again after a stop.
     */
    private static ForecastServer server;

    /**
     * Starts the stub forecast server where the setting weather.api.url points.
     */
    public static void startWeatherServer() {
        if (server == null) {
            try {
                // Only the port of that URL is used. After a bind failure the field stays null, so
                // stopWeatherServer does nothing and a later start tries to bind again.
                server = new ForecastServer(URI.create(System.getProperty("weather.api.url")).getPort());
            } catch (BindException e) {
                // already served by this JVM
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void stopWeatherServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * The system's sticky battery broadcast, which Android always holds.
     */
    public static void sendBatteryState(int percent) {
        // EXTRA_SCALE is 100, so the level is read as a percentage; 40 means 40 of 100.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    public static void registerLicenceService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("license.service").setPackage("widget.dd.com.overdrop.pro");
        // Any bind to this action in that package now gets an UnlicensedService as its binder, so
        // the app's licence check binds to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("widget.dd.com.overdrop.pro", "license.service"), new UnlicensedService());
    }

    public static <T extends Activity> T launch(Class<T> activity) {
        // The intent names the activity explicitly, and setup takes it through create, start and
        // resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
        return controller.setup().get();
    }

    /**
     * Lets the licence thread bind, then runs the main looper for the given time.
     */
    public static void run(long millis) {
        // Each pass sleeps 50 ms of real time so other threads can progress, then advances the
        // main looper by 100 ms; run(1500) makes 15 passes.
        for (long waited = 0; waited < millis; waited += 100) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static void runUntil(BooleanSupplier condition) {
        // The condition is checked before each 100 ms step, for up to 100 steps. If it never holds
        // the method just returns, and the caller's own assertion fails instead.
        for (int waited = 0; waited < 10000 && !condition.getAsBoolean(); waited += 100) {
            run(100);
        }
    }

    /**
     * Starts the activity that the last one asked for, as Android would.
     */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only an intent that names a class can be built into an activity here.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity(); // the system's own screens, such as the permission dialog
        }
        if (next == null) {
            return null;
        }
        try {
            // The started intent is passed on, so its extras reach the new activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lays the list out on a tall screen and returns the row at the position.
     */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // An exact 1080 by 4000 size makes the list lay out its rows after the scroll; without a
        // layout the holder lookup gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * What a person sees: the screen's name, then each shown text and each bottom-bar tab.
     */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // Hidden and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Non-empty text is listed as is, and an empty TextView shows its hint in brackets
        // instead; one with neither adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            out.append("  [").append(((TextView) view).getHint()).append("]\n");
        }
        if (view instanceof BottomNavigationView) {
            out.append("  tabs:");
            for (int i = 0; i < ((BottomNavigationView) view).getMenu().size(); i++) {
                out.append(" | ").append(((BottomNavigationView) view).getMenu().getItem(i).getTitle());
            }
            out.append('\n');
            // The bar's children are not walked, so its labels are listed once, from the menu.
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
