/*
 * Dialog preference that adds nothing of its own: it has only the XML-inflation constructor, and
 * binding just defers to DialogPreference.
 */
package widget.dd.com.overdrop.view;

import android.content.Context;
import android.support.v7.preference.DialogPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

public class ThemedDialogPreference extends DialogPreference {

    public ThemedDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
    }
}
