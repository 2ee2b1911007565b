/*
 * Binds three views of the splash screen layout into fields of a SplashScreenActivity and clears
 * them again on unbind.
 */
package widget.dd.com.overdrop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import widget.dd.com.overdrop.pro.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
    private SplashScreenActivity target;

    public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type, naming the
        // field in the message.
        target.backgroundLayout = Utils.findRequiredViewAsType(source, R.id.background_layout, "field 'backgroundLayout'", LinearLayout.class);
        target.overdropText = Utils.findRequiredViewAsType(source, R.id.overdrop_text, "field 'overdropText'", TextView.class);
        target.iconApp = Utils.findRequiredViewAsType(source, R.id.icon_app, "field 'iconApp'", ImageView.class);
    }
    public void unbind() {
        SplashScreenActivity target = this.target;
        // A second unbind call fails here, since the target reference is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backgroundLayout = null;
        target.overdropText = null;
        target.iconApp = null;
    }
}
