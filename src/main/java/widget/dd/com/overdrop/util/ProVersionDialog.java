/*
 * Shows the upgrade dialog and opens the upgrade page. show inflates the layout and fills its text
 * with the number of widget styles. It then wires the upgrade button to UpgradeClickListener,
 * which calls back into openUpgradePage, and the cancel button to CancelClickListener.
 */
package widget.dd.com.overdrop.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import widget.overdrop.ResourceIds;
import widget.dd.com.overdrop.pro.R;

public final class ProVersionDialog {

    public static final ProVersionDialog instance;

    private ProVersionDialog() {

    }

    static{
        ProVersionDialog dialog = new ProVersionDialog();
        instance = dialog;
    }

    public final void openUpgradePage(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(context.getString(R.string.pro_version_url)));
        // startActivity throws ActivityNotFoundException when no app handles a VIEW of this URL.
        context.startActivity(intent);
    }

    public final void show(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pro_version_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The number of WidgetManager styles fills the format argument of the dialog text.
        String text = context.getString(R.string.widget_text_dialog, new Object[] {WidgetManager.getInstance().styles.length});
        TextView textView = (TextView)view.findViewById(ResourceIds.Id.widget_text);
        textView.setText(text);
        builder.setView(view);
        builder.setCancelable(true);
        ((Button)view.findViewById(ResourceIds.Id.upgrade_now)).setOnClickListener(new UpgradeClickListener(view, context));
        // The dialog is created before the cancel listener is attached, because that listener
        // needs the dialog in order to dismiss it.
        final AlertDialog dialog = builder.create();
        ((Button)view.findViewById(ResourceIds.Id.cancel)).setOnClickListener(new CancelClickListener(dialog));
        dialog.show();
    }

}
