package widget.dd.com.overdrop.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import widget.core.com.overdrop.base.BaseApplication;
import widget.dd.com.overdrop.alarm.AutoStartIntents;
import widget.dd.com.overdrop.database.WidgetConfigDatabase;

/**
 * The static block runs on first access and needs BaseApplication's instance and its config
 * database to exist already.
 */
public class AppConfig {

    public static final WidgetConfigDatabase configDatabase;
    public static boolean isPro;
    public final static boolean isAlpha, isBeta;
    public final static boolean isOreo;
    public final static boolean isOreoBeta;
    public final static Intent autoStartIntent;
    public static final boolean lowMemory = false;
    public static final double totalMemoryGb;

    static {
        configDatabase = BaseApplication.getInstance().getConfigDatabase();

        // These compare constant strings, so isPro and isBeta are true and isAlpha is false. isPro
        // is not final and can be changed at run time.
        isPro = "pro".equals("pro");
        isAlpha = "beta".equals("alpha");
        isBeta = "beta".equals("beta");
        isOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        isOreoBeta = isOreo && isBeta;

        autoStartIntent = AutoStartIntents.instance.getAutoStartIntent();

        totalMemoryGb = readTotalMemory();
    }

    /**
     * Stored inverted, as a show-seconds flag.
     */
    public static void setSecondsHidden(final boolean hidden) {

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
     * Always true in a pro build. Otherwise the pro package must have versionCode 50 or more and a
     * version name starting with an ASCII capital A–Z (codes 65–90).
     */
    public static boolean isProInstalled(final Context context) {
        if (isPro)
            return true;

        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo("widget.dd.com.overdrop.pro", 0);

            final char[] chars = packageInfo.versionName.toCharArray();

            boolean upperCase = (int) chars[0] >= 65 && (int) chars[0] <= 90;

            return packageInfo.versionCode >= 50 && upperCase;

        } catch (PackageManager.NameNotFoundException exception) {
            return false;
        }
    }


    /**
     * Takes the last run of digits on the first line of /proc/meminfo and divides it by 1024. For
     * example, "MemTotal: 3902464 kB" gives 3811.0. Returns 0.0 on IOException.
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
}
