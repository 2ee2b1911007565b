package org.ui.helpers;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ContextExtensionsKt {

    private static final Function1<Throwable, Unit> printStackTraceAction = ThrowableLogger.INSTANCE;

    // Runs the block right away on the main thread, otherwise posts it to the main looper.
    public static final void runOnMainThread(final Context context, final Function1<? super Context, Unit> f) {
        // Compares thread identity: on the main thread f finishes before this returns, but from
        // any other thread it runs later.
        if (Intrinsics.areEqual(MainLooper.INSTANCE.getMainThread(), Thread.currentThread())) {
            f.invoke(context);
        } else {
            // Handler.post returns false when the main looper is quitting; that result is ignored,
            // so the block is then dropped.
            MainLooper.INSTANCE.getHandler().post(new Runnable() {
                public final void run() {
                    f.invoke(context);
                }
            });
        }

    }
}
