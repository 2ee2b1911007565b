/*
 * Holds the fixed list of five selectable themes, each with a preview image, a status and whether
 * it is free; Light and Ataraxia are free.
 */
package widget.dd.com.overdrop.theme;

import widget.dd.com.overdrop.pro.R;

public final class ThemeCatalog {

    private static final ThemeType[] themes = {
            new ThemeType("Light", R.drawable.light_preview, ThemeStatus.ACTIVE, true),
            new ThemeType("Amoled", R.drawable.amoled_preview, ThemeStatus.ACTIVE, false),
            new ThemeType("Dark", R.drawable.dark_preview, ThemeStatus.ACTIVE, false),
            new ThemeType("Ataraxia", R.drawable.ataraxia_preview, ThemeStatus.ACTIVE, true),
            new ThemeType("Space", R.drawable.space_preview, ThemeStatus.ACTIVE, false)
    };

    /**
     * Returns the shared static array itself, so writing into it changes the catalog for every
     * later caller.
     */
    public static final ThemeType[] getThemes() {
        return themes;
    }
}
