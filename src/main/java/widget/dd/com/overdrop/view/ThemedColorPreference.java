package widget.dd.com.overdrop.view;

import android.content.Context;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;

import widget.dd.com.overdrop.pro.R;

/**
 * Themed preference that shows a color preview in settings
 */

public final class ThemedColorPreference extends ThemedPreference {
    /**
     * Null until the first bind, and replaced on each bind because holders are reused.
     */
    private View previewView;

    /**
     * Instantiates a new Themed preference.
     *
     * @param context the context
     */
    public ThemedColorPreference(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Themed preference.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ThemedColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Themed preference.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     */
    public ThemedColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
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
    public ThemedColorPreference(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The bound layout needs a view with id colorPreview. Without it this stays null and
        // preview colours are ignored.
        previewView = holder.findViewById(R.id.colorPreview);
    }

    /**
     * The colour is not kept, so a call before the first bind changes nothing and has to be
     * repeated after binding.
     */
    public final void setPreviewColor(int color) {
        if (this.previewView != null)
            this.previewView.setBackgroundColor(color);
    }
}
