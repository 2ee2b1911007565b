/*
 * Wraps Throwable.printStackTrace as a one-argument Kotlin function with one shared instance,
 * usable wherever a Function1 is expected.
 */
package org.ui.helpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ThrowableLogger extends Lambda implements Function1 {
    public static final ThrowableLogger INSTANCE = new ThrowableLogger();

    /**
     * The cast throws ClassCastException when given a non-Throwable argument.
     */
    public Object invoke(Object throwable) {
        this.printStackTrace((Throwable)throwable);
        return Unit.INSTANCE;
    }

    public final void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    ThrowableLogger() {
        super(1);
    }
}
