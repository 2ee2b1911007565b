/*
 * Strategy for painting one chart icon, given the canvas, the drawable, the target bounds and its
 * HourlyChart data point.
 */
package widget.dd.com.overdrop.view.icon;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import widget.dd.com.overdrop.view.HourlyChart;

public interface IconDrawer {
    void draw(Canvas canvas, Drawable drawable, Rect iconBounds, HourlyChart.DataPoint abstractData);
}
