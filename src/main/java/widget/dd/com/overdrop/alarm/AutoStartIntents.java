/*
 * Detects the vendor ROM once, at class load, by running getprop and scanning its output together
 * with Build.MANUFACTURER, then maps the result to the settings activity that controls auto-start.
 * The static block reads the properties, derives a Manufacturer, turns it into one boolean flag
 * per supported ROM and builds the ComponentNames. getAutoStartIntent later reads only those flags
 * and names. Because all of this lives in static final fields, the shell command runs once per
 * process, on whichever thread first touches the class.
 */
package widget.dd.com.overdrop.alarm;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AutoStartIntents {
    public static final AutoStartIntents instance = new AutoStartIntents();
    /**
     * Candidate launch targets for vendor auto-start or background-start screens, one entry per
     * activity; the last entry also carries a data URI.
     */
    private static final Intent[] intents = new Intent[]{(new Intent()).setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity")), (new Intent("miui.intent.action.OP_AUTO_START")).addCategory("android.intent.category.DEFAULT"), (new Intent()).setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")), (new Intent()).setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")), (new Intent()).setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")), (new Intent()).setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")), (new Intent()).setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity")), (new Intent()).setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")), (new Intent()).setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")), (new Intent()).setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager")), (new Intent()).setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")), (new Intent()).setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity")).setData(Uri.parse("mobilemanager://function/entry/AutoStart"))};
    /**
     * Raw getprop output with one property per line, or null when the command could not be read;
     * it is set once in the static block before detection runs.
     */
    private static final String buildProps;
    private static final AutoStartIntents.Manufacturer manufacturer;
    private static final boolean isMiui;
    private static final boolean isColorOs;
    private static final boolean isFuntouchOs;
    private static final boolean isEmotionUi;
    private static final boolean isLetv;
    private static final boolean isOxygenOs;
    private static final ComponentName miuiAutoStart;
    private static final ComponentName colorOsStartup;
    private static final ComponentName funtouchStartup;
    private static final ComponentName huaweiProtect;
    private static final ComponentName letvAutoboot;
    private static final ComponentName emptyComponent;

    // Identifies the vendor ROM from the getprop output and the build manufacturer
    private final AutoStartIntents.Manufacturer detectManufacturer() {
        // Checks run in a fixed order and the first match wins, so output containing both "miui"
        // and "flyme" yields MIUI. Most substring tests are case-sensitive (false flag), while the
        // manufacturer comparisons and the Funtouch test ignore case.
        String props = buildProps;
        // Null output skips every test, including those based only on Build.MANUFACTURER, and
        // yields UNKNOWN.
        if (props != null) {
            CharSequence sequence = (CharSequence) props;
            if (StringsKt.contains(sequence, (CharSequence) "miui", false)) {
                return AutoStartIntents.Manufacturer.MIUI;
            }

            if (StringsKt.contains(sequence, (CharSequence) "EmotionUI", false)) {
                return AutoStartIntents.Manufacturer.EmotionUI;
            }

            if (StringsKt.contains(sequence, (CharSequence) "flyme", false)) {
                return AutoStartIntents.Manufacturer.Flyme;
            }

            if (StringsKt.contains(sequence, (CharSequence) "[ro.build.user]: [nubia]", false)) {
                return AutoStartIntents.Manufacturer.NubiaUI;
            }

            // This check and the next need the same soft-version prefix, and only the
            // case-insensitive manufacturer comparison separates ColorOS from OxygenOS; with any
            // other manufacturer, the prefix alone matches nothing.
            if (StringsKt.contains(sequence, (CharSequence) "[ro.build.soft.version]: [A.", false) && StringsKt.equals(Build.MANUFACTURER, "OPPO", true)) {
                return AutoStartIntents.Manufacturer.ColorOS;
            }

            if (StringsKt.contains(sequence, (CharSequence) "[ro.build.soft.version]: [A.", false) && StringsKt.equals(Build.MANUFACTURER, "OnePlus", true)) {
                return AutoStartIntents.Manufacturer.OxygenOS;
            }

            // ZTE is decided by manufacturer alone, so it is reached only when none of the
            // property patterns above matched.
            if (StringsKt.equals(Build.MANUFACTURER, "ZTE", true)) {
                return AutoStartIntents.Manufacturer.ZTE;
            }
            if (StringsKt.contains(sequence, (CharSequence)"ro.vivo.os.name=Funtouch", true)) {
                return AutoStartIntents.Manufacturer.FuntouchOS;
            }

            if (StringsKt.equals(Build.MANUFACTURER, "Letv", true)) {
                return AutoStartIntents.Manufacturer.Letv;
            }
        }

        return AutoStartIntents.Manufacturer.UNKNOWN;
    }

    /**
     * Runs getprop and joins every output line with a trailing newline, e.g. two lines "a" and "b"
     * give "a\nb\n"; returns "" when there is no output and null on IOException.
     */
    private final String readSystemProps() {
        String content = "";
        BufferedReader reader = (BufferedReader)null;

        try {
            Process p = Runtime.getRuntime().exec("getprop");
            Intrinsics.checkNotNullExpressionValue(p, "p");
            InputStream is = p.getInputStream();
            Reader inputReader = (Reader)(new InputStreamReader(is));
            BufferedReader br = new BufferedReader(inputReader, 2048);
            reader = br;
            String line;
            while((line = reader.readLine()) != null) {
                content = content + line + "\n";
            }

            reader.close();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }

        }

        return content;
    }

    /**
     * Returns a fresh Intent for the matched ROM's activity, or null for Flyme, NubiaUI, ZTE,
     * OxygenOS and UNKNOWN. Since manufacturer holds one value, at most one flag is true and the
     * branch order does not change the result.
     */
    public final Intent getAutoStartIntent() {
        Intent intent;
        if (isMiui) {
            intent = (new Intent()).setComponent(miuiAutoStart);
        } else if (isColorOs) {
            intent = (new Intent()).setComponent(colorOsStartup);
        } else if (isFuntouchOs) {
            intent = (new Intent()).setComponent(funtouchStartup);
        } else if (isEmotionUi) {
            intent = (new Intent()).setComponent(huaweiProtect);
        } else {
            if (!isLetv) {
                return null;
            }

            intent = (new Intent()).setComponent(letvAutoboot);
        }

        return intent;
    }

    private AutoStartIntents() {
    }

    static {
        // Order matters: buildProps must be assigned before detectManufacturer runs, because that
        // method reads the field, and a still-null field would give UNKNOWN. instance is already
        // set here because its initializer comes before this block.
        String props = instance.readSystemProps();
        buildProps = props;
        AutoStartIntents.Manufacturer detected = instance.detectManufacturer();
        manufacturer = detected;
        boolean matches;
        // Each flag is just manufacturer compared with one constant, e.g. MIUI sets isMiui and
        // leaves the other five flags false.
        if (manufacturer == AutoStartIntents.Manufacturer.MIUI) {
            matches = true;
        } else {
            matches = false;
        }

        isMiui = matches;
        if (manufacturer == AutoStartIntents.Manufacturer.ColorOS) {
            matches = true;
        } else {
            matches = false;
        }

        isColorOs = matches;
        if (manufacturer == AutoStartIntents.Manufacturer.FuntouchOS) {
            matches = true;
        } else {
            matches = false;
        }

        isFuntouchOs = matches;
        if (manufacturer == AutoStartIntents.Manufacturer.EmotionUI) {
            matches = true;
        } else {
            matches = false;
        }

        isEmotionUi = matches;
        if (manufacturer == AutoStartIntents.Manufacturer.Letv) {
            matches = true;
        } else {
            matches = false;
        }

        isLetv = matches;
        if (manufacturer == AutoStartIntents.Manufacturer.OxygenOS) {
            matches = true;
        } else {
            matches = false;
        }

        isOxygenOs = matches;
        // These names are assigned after the flags but are read only by getAutoStartIntent, which
        // cannot run until class initialization has finished.
        miuiAutoStart = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        colorOsStartup = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        funtouchStartup = new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
        huaweiProtect = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
        letvAutoboot = new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
        emptyComponent = new ComponentName("", "");
    }

    /**
     * Possible results of detectManufacturer; UNKNOWN covers both unreadable properties and any
     * device that matched no check.
     */
    public static enum Manufacturer {
        MIUI,
        EmotionUI,
        Flyme,
        NubiaUI,
        ColorOS,
        ZTE,
        FuntouchOS,
        OxygenOS,
        Letv,
        UNKNOWN;

        private Manufacturer() {
        }
    }
}
