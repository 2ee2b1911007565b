/*
 * Holds app-wide flags fixed at class load, plus a licence state set at runtime, and answers
 * feature checks from them. The static block reads the widget config database from the application
 * singleton, so that instance must exist before this class is first used. The licence state lives
 * in freeVersion: setFreeVersion writes it and the gate methods read it. Most gates return
 * isFreeVersion, so they are true both for a free user and before any check has answered.
 */
package widget.dd.com.overdrop.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import widget.core.com.overdrop.base.BaseApplication;
import widget.dd.com.overdrop.alarm.AutoStartIntents;
import widget.dd.com.overdrop.database.WidgetConfigDatabase;

public class AppConfig {

    /**
     * DateFormatter and UnitConverter read their date, hour, unit and pressure settings from this
     * shared database.
     */
    public static final WidgetConfigDatabase configDatabase;
    /**
     * Unlike the other build flags, this one is not final. isPaidUser returns it and
     * PrivacyPolicyDialog picks its page from it; it is a different thing from the isPro() method.
     */
    public static boolean isPro;
    public final static boolean isAlpha, isBeta;
    public final static boolean isOreo;
    public final static boolean isOreoBeta;
    public final static Intent autoStartIntent;
    public static final boolean lowMemory = false;
    public static final double totalMemoryGb;
    public static final boolean bypassLicense = false;
    public static final boolean storageEnabled = true;
    public static final boolean notificationDialogPending = true;
    public static final boolean autoStartPending;
    public static final boolean notificationFeature;
    public static final boolean widgetsProviderFeature = false;
    public static final Intent widgetsProviderIntent = null;
    public static final boolean useForegroundService;
    public static final boolean showForegroundNotification;
    /**
     * The licence result stored by the splash screen; null until a check has answered, which
     * counts as free.
     */
    private static Boolean freeVersion;

    static {
        configDatabase = BaseApplication.getInstance().getConfigDatabase();

        isPro = "pro".equals("pro");
        isAlpha = "beta".equals("alpha");
        isBeta = "beta".equals("beta");
        // Oreo means API level 26 or higher. Foreground service, notification feature and
        // foreground notification all follow this flag.
        isOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        isOreoBeta = isOreo && isBeta;

        autoStartIntent = AutoStartIntents.instance.getAutoStartIntent();
        // True when AutoStartIntents returns an intent for this device.
        autoStartPending = autoStartIntent != null;
        notificationFeature = isOreo;
        useForegroundService = isOreo;
        showForegroundNotification = isOreo;

        // Read once at class load and never refreshed.
        totalMemoryGb = readTotalMemory();
    }

    public static void setSecondsHidden(final boolean hidden) {

        // Stored as its inverse, so hiding seconds writes showSeconds = false.
        BaseApplication
                .getInstance()
                .getConfigDatabase()
                .setShowSeconds(!hidden);
    }

    public static boolean isSecondsHidden() {
        return !BaseApplication
                .getInstance()
                .getConfigDatabase()
                .isShowSeconds();
    }

    /**
     * Returns true at once when the build flag is set; otherwise it inspects the companion
     * package.
     */
    public static boolean isProInstalled(final Context context) {
        if (isPro)
            return true;

        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo("widget.dd.com.overdrop.pro", 0);

            final char[] chars = packageInfo.versionName.toCharArray();

            // Codes 65 to 90 are 'A' to 'Z', so only a version name that starts with an ASCII
            // capital letter counts. Example: versionCode 52 with name "B1" gives true, but "b1"
            // gives false.
            boolean upperCase = (int) chars[0] >= 65 && (int) chars[0] <= 90;

            return packageInfo.versionCode >= 50 && upperCase;

        } catch (PackageManager.NameNotFoundException exception) {
            return false;
        }
    }


    /**
     * Reads the first line of /proc/meminfo, keeps the last run of digits in it, and divides that
     * number by 1024. Example: the digits 4096000 give 4000.0. An IOException leaves the result at
     * 0.0.
     */
    private static double readTotalMemory() {

        double memory = 0.0;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();

            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            // Each match overwrites value, so the last number on the line wins.
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();

            memory = Double.parseDouble(value);

            memory /= 1024;
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return memory;
    }

    public static void setFreeVersion(boolean free) {
        freeVersion = free;
    }

    public static boolean isFreeVersion() {
        // A null state counts as free, so features stay locked until a licence check answers.
        return freeVersion == null || freeVersion;
    }

    /**
     * True once a licence check has found a paid user. MainActivity sends the user to the splash
     * while neither this nor isAdsEnabled holds, that is before any check has answered.
     */
    public static boolean isSetupComplete(Context context) {
        return freeVersion != null && !freeVersion;
    }

    /**
     * True once a licence check has found the free version.
     */
    public static boolean isAdsEnabled() {
        return freeVersion != null && freeVersion;
    }

    public static boolean shouldShowAds() {
        return isFreeVersion();
    }

    // The gates below lock a feature while they return true, that is for a free user.
    public static boolean isEnabled() {
        return isFreeVersion();
    }

    /**
     * Unlike the isPro field, this method returns isFreeVersion, so it is true for a free user.
     */
    public static boolean isPro() {
        return isFreeVersion();
    }

    public static boolean isProVersion() {
        return isFreeVersion();
    }

    public static boolean useDefaultNotificationTheme() {
        return isFreeVersion();
    }

    public static boolean isHourlyEnabled() {
        return isFreeVersion();
    }

    public static boolean isShortHourlyForecast() {
        return isFreeVersion();
    }

    /**
     * The inverse of the gates: true only after a check has recorded a paid result.
     */
    public static boolean isUnlocked() {
        return !isFreeVersion();
    }

    /**
     * Whether this build asks the licence service at all.
     */
    public static boolean isPaidUser() {
        return isPro;
    }

    public static boolean useBitmapIcon() {
        // Whether to use a bitmap icon follows the temperature-in-status-bar setting.
        return configDatabase.isTemperatureInStatusBar();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network both count as offline.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
