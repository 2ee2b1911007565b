package widget.core.com.overdrop.base;

import widget.dd.com.overdrop.util.WidgetUpdate;

/**
 * An extension interface for parts of the widget
 */
public interface WidgetParts extends WidgetSurface {

    /**
     * Returns this widget's parts as an array of updates.
     */
    public WidgetUpdate[] getParts();

}
