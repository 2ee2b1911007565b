/*
 * Shows the privacy policy in a WebView inside an alert dialog, using one shared instance. The
 * page is an app asset chosen by AppConfig.isPro, and the OK button closes the dialog through
 * DismissListener.
 */
package widget.dd.com.overdrop.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import widget.overdrop.ResourceIds;
import widget.dd.com.overdrop.pro.R;

public final class PrivacyPolicyDialog {

    public static final PrivacyPolicyDialog instance = new PrivacyPolicyDialog();

    private PrivacyPolicyDialog(){}

    public final void show(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.privacy_policy_dialog, null);
        String url = AppConfig.isPro ? "file:///android_asset/privacy_policy_pro.html" : "file:///android_asset/privacy_policy.html";
        // If the layout or its WebView is missing, the dialog still appears, with no page loaded.
        if (v != null) {
            WebView webView = (WebView)v.findViewById(ResourceIds.Id.policy);
            if (webView != null) {
                webView.loadUrl(url);
            }
        }

        new AlertDialog.Builder(context).setView(v).setPositiveButton(R.string.ok, DismissListener.instance).show();
    }
}
