/*
 * Category header variant of the themed preferences. PreferenceCategory does its usual binding,
 * then ThemeHelper.applyPreferenceTheme receives the category and its view holder. The
 * constructors only delegate.
 */
package widget.dd.com.overdrop.view;

import android.content.Context;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import widget.dd.com.overdrop.theme.ThemeHelper;

public class ThemedPreferenceCategory extends PreferenceCategory {

    public ThemedPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ThemedPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ThemedPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemedPreferenceCategory(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Runs on every bind, including binds of recycled holders, so the theme is applied again
        // whenever the list shows the header.
        ThemeHelper.applyPreferenceTheme(this, holder);
    }
}
