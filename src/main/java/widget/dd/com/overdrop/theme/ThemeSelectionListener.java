/*
 * Interface with one method that receives a ThemeHelper.Theme value.
 */
package widget.dd.com.overdrop.theme;

public interface ThemeSelectionListener {

    void setOnThemeSelectedListener(ThemeHelper.Theme themeType);
}
