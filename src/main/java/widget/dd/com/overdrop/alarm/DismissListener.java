/*
 * Stateless click handler that only dismisses its dialog, so the single INSTANCE can serve every
 * dialog.
 */
package widget.dd.com.overdrop.alarm;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    DismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
