/*
 * Applies one padding value to all four sides of a view.
 */
package org.ui.helpers;

import android.view.View;

public final class ViewPaddingKt {
    public static final void setPaddingAll(View view, int padding) {
        view.setPadding(padding, padding, padding, padding);
    }
}
