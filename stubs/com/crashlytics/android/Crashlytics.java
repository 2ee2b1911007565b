// Stand-in for the Crashlytics kit (a crash-reporting service, not served here): logs locally.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void log(int priority, String tag, String msg) {
        // Writes only to logcat; the real call also keeps the message for the next crash report.
        Log.println(priority, tag, msg);
    }
}
