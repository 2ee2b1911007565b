/*
 * A shared dialog button listener that dismisses whichever dialog reports the click, whatever
 * button was pressed.
 */
package widget.dd.com.overdrop.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener instance;

    private DismissListener() {
    }

    static {
        DismissListener listener = new DismissListener();
        instance = listener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
