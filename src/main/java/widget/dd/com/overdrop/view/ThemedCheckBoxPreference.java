package widget.dd.com.overdrop.view;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import widget.dd.com.overdrop.theme.ThemeHelper;

/**
 * Themed check box preference for settings
 */

public class ThemedCheckBoxPreference extends CheckBoxPreference {
    /**
     * Instantiates a new Themed preference.
     *
     * @param context the context
     */
    public ThemedCheckBoxPreference(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Themed preference.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ThemedCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Themed preference.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     */
    public ThemedCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Instantiates a new Themed preference.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes the def style res
     */
    public ThemedCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // Runs after super so the theme overwrites the default styling. It runs on every bind
        // because view holders are reused between preferences.
        super.onBindViewHolder(holder);

        // This is a helper that will apply chosen theme to this specific view
        ThemeHelper.applyPreferenceTheme(this, holder);
    }
}
