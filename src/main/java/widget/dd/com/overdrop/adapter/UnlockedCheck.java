/*
 * Supplies one shared no-argument function that answers whether the app is still locked, for
 * callers that expect a Kotlin Function0.
 */
package widget.dd.com.overdrop.adapter;

import widget.dd.com.overdrop.util.AppConfig;

final class UnlockedCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final UnlockedCheck INSTANCE = new UnlockedCheck();

    public final boolean isFree() {
        return !AppConfig.isUnlocked();
    }

    @Override
    public Object invoke() {
        return isFree();
    }

    UnlockedCheck() {
        // The 0 is the function's arity, matching Function0.
        super(0);
    }
}
