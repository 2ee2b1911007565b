/*
 * Immutable description of one selectable widget style: its number, display name, preview
 * drawable, description string and featured flag, all read through getters.
 */
package widget.dd.com.overdrop.util;

import widget.dd.com.overdrop.pro.R;

public class WidgetStyle {
    private int styleId;
    private int descriptionRes;
    private String name;
    private int previewRes;
    private boolean featured;

    WidgetStyle(int styleId, String name, int descriptionRes, int previewRes, boolean featured) {
        this.styleId = styleId;
        this.name = name;
        this.descriptionRes = descriptionRes;
        this.previewRes = previewRes;
        this.featured = featured;
    }
    /**
     * Styles without their own text get the shared empty-description string resource, so
     * getDescriptionRes never has to handle a missing value.
     */
    WidgetStyle(int styleId, String name, int previewRes, boolean featured) {
        this(styleId,name,R.string.empty_description,previewRes,featured);
    }

    public String getName() {
        return name;
    }

    public int getPreviewRes() {
        return previewRes;
    }

    public int getStyleId() {
        return styleId;
    }

    public boolean isFeatured() {
        return featured;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }
}
