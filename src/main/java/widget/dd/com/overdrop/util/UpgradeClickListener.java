/*
 * A click listener for the upgrade button that opens the upgrade page through ProVersionDialog,
 * using the stored context; the stored view is never read.
 */
package widget.dd.com.overdrop.util;

import android.content.Context;
import android.view.View;

final class UpgradeClickListener implements View.OnClickListener {
    final View view;
    final Context context;

    UpgradeClickListener(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    public final void onClick(View it) {
        ProVersionDialog.instance.openUpgradePage(this.context);
    }
}
