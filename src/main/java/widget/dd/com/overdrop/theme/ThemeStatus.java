/*
 * The two states a theme entry can carry; every catalog entry uses ACTIVE.
 */
package widget.dd.com.overdrop.theme;

public enum ThemeStatus {
    ACTIVE,
    COMING_SOON
}
