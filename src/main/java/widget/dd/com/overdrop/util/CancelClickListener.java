/*
 * A click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package widget.dd.com.overdrop.util;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final AlertDialog dialog;

    CancelClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View it) {
        this.dialog.dismiss();
    }
}
