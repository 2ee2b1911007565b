/*
 * List preference that lets ThemeHelper restyle its row each time it is bound. The four
 * constructors only forward to the matching ListPreference constructors, so it can be inflated
 * from XML with or without style attributes.
 */
package widget.dd.com.overdrop.view;

import android.content.Context;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import widget.dd.com.overdrop.theme.ThemeHelper;

public class ThemedListPreference extends ListPreference {

    public ThemedListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ThemedListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ThemedListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemedListPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Called after super so the helper works on a row the base class has already filled in.
        ThemeHelper.applyPreferenceTheme(this, holder);
    }
}
