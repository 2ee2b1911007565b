/*
 * Mutable set of colours, icon styles and layout resources used to draw a notification. The
 * ten-argument constructor sets every field. The constructor with a mask and a
 * DefaultConstructorMarker substitutes a built-in default for each argument whose bit is set. The
 * no-argument constructor calls it with all bits set, so it yields a fully default white theme.
 * Setters change only the colours and the icon style, and equals and hashCode cover all ten
 * fields, so a setter call changes both.
 */
package widget.dd.com.overdrop.theme.notification;

import android.graphics.Color;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.IconMapper.IconStyle;

public final class NotificationTheme {

    /**
     * Set only by a constructor; no setter changes id, name, statusBarIconType or the two layouts.
     */
    private int id;
    private String name;
    private IconStyle iconType;
    private IconStyle statusBarIconType;
    private int backgroundColor;
    private int primaryTextColor;
    private int secondaryTextColor;
    private int iconTint;
    private int layoutRes;
    private int layoutResExpanded;

    public NotificationTheme() {
        // 1023 sets bits 1 through 512, so id becomes -1, name "Default", icons MATERIAL and
        // STATUS_BAR, with a white background, grey text, a black tint and the two notification
        // layouts. The nulls and zeros passed here are all discarded.
        this(0, null, null, null, 0, 0, 0, 0, 0, 0, 1023, null);
    }

    public NotificationTheme(
            int id,
            String name,
            IconStyle iconType,
            IconStyle statusBarIconType,
            int backgroundColor,
            int primaryTextColor,
            int secondaryTextColor,
            int iconTint,
            int layoutRes,
            int layoutResExpanded
    ) {
        this.id = id;
        this.name = name;
        this.iconType = iconType;
        this.statusBarIconType = statusBarIconType;
        this.backgroundColor = backgroundColor;
        this.primaryTextColor = primaryTextColor;
        this.secondaryTextColor = secondaryTextColor;
        this.iconTint = iconTint;
        this.layoutRes = layoutRes;
        this.layoutResExpanded = layoutResExpanded;
    }

    // Each set bit of mask replaces the matching argument with its default value
    public NotificationTheme(int id, String name, IconStyle iconType, IconStyle statusBarIconType, int backgroundColor, int primaryTextColor, int secondaryTextColor, int iconTint, int layoutRes, int layoutResExpanded, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits follow argument order, from 1 for id up to 512 for layoutResExpanded. Example: mask
        // 3 sets bits 1 and 2, so id is -1 and name is "Default" while the other eight come from
        // the arguments; mask 0 passes everything through.
        this((mask & 1) != 0 ? -1 : id, (mask & 2) != 0 ? "Default" : name, (mask & 4) != 0 ? IconStyle.MATERIAL : iconType,
                (mask & 8) != 0 ? IconStyle.STATUS_BAR : statusBarIconType, (mask & 16) != 0 ? Color.WHITE : backgroundColor,
                (mask & 32) != 0 ? Color.parseColor("#757575") : primaryTextColor, (mask & 64) != 0 ? Color.parseColor("#999999") : secondaryTextColor,
                (mask & 128) != 0 ? Color.BLACK : iconTint, (mask & 256) != 0 ? R.layout.notification_layout : layoutRes,
                (mask & 512) != 0 ? R.layout.notification_layout_expanded : layoutResExpanded);
    }

    public final String getName() {
        return name;
    }

    /**
     * Takes a colour int of the same kind as the Color.WHITE default, not a resource id.
     */
    public final void setBackgroundColor(int value) {
        backgroundColor = value;
    }

    public final void setIconType(IconStyle iconType) {
        this.iconType = iconType;
    }

    public final IconStyle getIconType() {
        return iconType;
    }

    public final void setPrimaryTextColor(int value) {
        primaryTextColor = value;
    }

    public final IconStyle getStatusBarIconType() {
        return statusBarIconType;
    }

    public final void setSecondaryTextColor(int value) {
        secondaryTextColor = value;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    public final void setIconTint(int value) {
        iconTint = value;
    }

    public final int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public final int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public final int getIconTint() {
        return iconTint;
    }

    public final int getLayoutRes() {
        return layoutRes;
    }

    public final int getLayoutResExpanded() {
        return layoutResExpanded;
    }

    /**
     * Compares all ten fields, the name and icon styles null-safely through Intrinsics.areEqual
     * and the rest with ==, so two default-constructed themes are equal.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof NotificationTheme)) {
                return false;
            }

            NotificationTheme notificationTheme = (NotificationTheme) other;
            if (!(this.id == notificationTheme.id)) {
                return false;
            }

            if (!Intrinsics.areEqual(this.name, notificationTheme.name)) {
                return false;
            }

            if (!Intrinsics.areEqual(this.iconType, notificationTheme.iconType)) {
                return false;
            }

            if (!Intrinsics.areEqual(this.statusBarIconType, notificationTheme.statusBarIconType)) {
                return false;
            }

            if (!(this.backgroundColor == notificationTheme.backgroundColor)) {
                return false;
            }

            if (!(this.primaryTextColor == notificationTheme.primaryTextColor)) {
                return false;
            }

            if (!(this.secondaryTextColor == notificationTheme.secondaryTextColor)) {
                return false;
            }

            if (!(this.iconTint == notificationTheme.iconTint)) {
                return false;
            }

            if (!(this.layoutRes == notificationTheme.layoutRes)) {
                return false;
            }

            if (!(this.layoutResExpanded == notificationTheme.layoutResExpanded)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Folds the fields in declaration order, multiplying the running total by 31 before adding
     * each next field and using 0 for a null name or icon style. Equal themes therefore hash
     * alike, but a setter call changes the value, so a theme used as a hash key must not be
     * modified.
     */
    public int hashCode() {
        int hashCode = this.id * 31;

        String name = this.name;
        int hashName = (hashCode + ((name != null) ? name.hashCode() : 0)) * 31;

        IconStyle iconType = this.iconType;
        int hashIconType = (hashName + ((iconType != null) ? iconType.hashCode() : 0)) * 31;

        IconStyle statusBarIconType = this.statusBarIconType;
        int hashStatusBarType = (hashIconType + ((statusBarIconType != null) ? statusBarIconType.hashCode() : 0)) * 31;

        return (((((hashStatusBarType + this.backgroundColor) * 31 + this.primaryTextColor) * 31 + this.secondaryTextColor) * 31 + this.iconTint) * 31 + this.layoutRes) * 31 + this.layoutResExpanded;
    }

    public String toString() {
        return "NotificationTheme(id=" + this.id + ", name=" + this.name + ", iconType=" + this.iconType + ", statusBarIconType=" + this.statusBarIconType + ", backgroundColor=" + this.backgroundColor + ", primaryTextColor=" + this.primaryTextColor + ", secondaryTextColor=" + this.secondaryTextColor + ", iconTint=" + this.iconTint + ", layoutRes=" + this.layoutRes + ", layoutResExpanded=" + this.layoutResExpanded + ")";
    }
}
