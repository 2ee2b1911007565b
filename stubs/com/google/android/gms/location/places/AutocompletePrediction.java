// Stand-in for a Places autocomplete prediction (play-services-places is not served).
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public class AutocompletePrediction {
    private final String primaryText;

    AutocompletePrediction(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * matchStyle is ignored, whereas the real method applies it to the matched spans.
     */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return primaryText;
    }
}
