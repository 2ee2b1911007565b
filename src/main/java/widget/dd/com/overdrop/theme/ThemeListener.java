/*
 * Callback interface with a single no-argument method, onThemeChanged.
 */
package widget.dd.com.overdrop.theme;

public interface ThemeListener {

    void onThemeChanged();
}
