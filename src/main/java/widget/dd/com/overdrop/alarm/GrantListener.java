/*
 * Click handler for the grant button that runs the caller's action and then starts the given
 * activity from the stored context.
 */
package widget.dd.com.overdrop.alarm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import kotlin.jvm.functions.Function0;

final class GrantListener implements DialogInterface.OnClickListener {
    final Function0 action;
    final Context context;
    final Intent intent;

    GrantListener(Function0 action, Context context, Intent intent) {
        this.action = action;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
       // The action runs before the activity launch, so it has already run if the launch throws.
       action.invoke();
        context.startActivity(intent);
    }

}
