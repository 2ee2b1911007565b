/*
 * Static helpers that pass a color int straight to a view's background or a text view's text.
 */
package org.ui.helpers;

import android.view.View;
import android.widget.TextView;

public final class ViewColorKt {
    public static final void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static final void setTextColor(TextView textView, int color) {
        textView.setTextColor(color);
    }
}
