/*
 * Caches a Handler bound to the main looper and that looper's thread once, at class load, so
 * callers can check the current thread or post work there.
 */
package org.ui.helpers;

import android.os.Handler;
import android.os.Looper;

final class MainLooper {
    private static Handler handler;
    private static Thread mainThread;
    public static MainLooper INSTANCE;

    static {
        new MainLooper();
    }

    public final Handler getHandler() {
        return handler;
    }

    public final Thread getMainThread() {
        return mainThread;
    }

    private MainLooper() {
        // INSTANCE is set here because the static initializer discards the new object.
        INSTANCE = this;
        handler = new Handler(Looper.getMainLooper());
        mainThread = Looper.getMainLooper().getThread();
    }
}
