/*
 * Shows a prompt that sends the user to the device's auto-start settings screen, but only when
 * AutoStartIntents finds one for this ROM. Grant runs the caller's action and then opens that
 * screen, while Later just dismisses.
 */
package widget.dd.com.overdrop.alarm;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import widget.dd.com.overdrop.pro.R;

public final class AutoStartDialog {
    public static final AutoStartDialog instance = new AutoStartDialog();

    private AutoStartDialog() {
    }

    private final void showDialog(Context context, Intent intent, Function0<Unit> result) {
        (new AlertDialog.Builder(context)).setTitle((CharSequence)context.getString(R.string.autostart_permission_title)).setMessage((CharSequence)context.getString(R.string.autostart_permission_message))
                .setPositiveButton(context.getString(R.string.grant), new GrantListener(result, context, intent))
                .setNegativeButton(context.getString(R.string.later), DismissListener.INSTANCE).create().show();
    }

    public final void showAutoStartDialog(Context context, Function0<Unit> positiveAction) {
        // Throws for a null argument before any work is done.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(positiveAction, "positiveAction");
        Intent autostart = AutoStartIntents.instance.getAutoStartIntent();
        // A null intent means the ROM was not recognised, so no dialog appears and positiveAction
        // is never called.
        if (autostart != null) {
           instance.showDialog(context, autostart, positiveAction);
        }
    }

}
