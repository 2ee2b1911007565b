/*
 * Plain preference whose row is handed to ThemeHelper.applyPreferenceTheme on every bind, after
 * the base class has set it up. The constructors just forward to Preference.
 */
package widget.dd.com.overdrop.view;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import widget.dd.com.overdrop.theme.ThemeHelper;

public class ThemedPreference extends Preference {

    public ThemedPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ThemedPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ThemedPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemedPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The base bind fills the row's views first, so the theming step works on the current
        // content.
        ThemeHelper.applyPreferenceTheme(this, holder);
    }
}
