/*
 * Draws the current weekday in large type inside a framed top panel, with an hour-and-minute label
 * in a strip along the bottom. getParts hands out both rectangles with string tags. Each refresh
 * recomputes the day name and resizes its paint to fit before drawing.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.WidgetUpdate;

/**
 * A day of week widget
 */

public final class DayOfWeekWidget extends WidgetCanvas implements WidgetParts {

    /**
     * The surface size is already set when this initializer runs, because field initializers run
     * after super() returns. The top panel takes (height/9)*6 of the surface height, about two
     * thirds.
     */
    private RectF topRect = new RectF(0, 0, getSurfaceWidth(), ((getSurfaceHeight()/9) * 6));
    /**
     * The bottom strip starts 107 below the top panel and runs to the bottom edge of the surface.
     */
    private RectF bottomRect = new RectF(0, topRect.bottom + 107, getSurfaceWidth(), getSurfaceHeight());

    private Paint accentPaint = createStrokePaintDefault(COLOR_WHITE, 35);
    private Paint fillPaint = createFillPaint(COLOR_WHITE);

    private String dayText;
    private String dateText;

    private TextPaint dayPaint = createTextPaintDefault(COLOR_WHITE, 250);
    private TextPaint datePaint = createTextPaint(COLOR_WHITE, 90, 1);

    private DateFormatter dayFormatter = new DateFormatter("EEEE");

    private Typeface typeface = loadTypeface("futurist_bold.ttf");

    public DayOfWeekWidget() {
        super(1920, 960);

        dayPaint.setTypeface(typeface);
        datePaint.setTypeface(typeface);

    }

    @Override
    public void refresh() {

        drawFramedRectF(topRect, 35, fillPaint);
        drawRect(bottomRect, fillPaint);

        dayText = dayFormatter.formatNow().toUpperCase();

        // Longer day names get a smaller text size so they fit
        switch (dayText.toLowerCase()) {
            // The cases only match English day names. In any other language the name falls to the
            // default size.
            case "wednesday":
                dayPaint.setTextSize(200);
                break;
            case "thursday":
            case "saturday":
                dayPaint.setTextSize(230);
                break;
            default:
                // The size is set on every branch because dayPaint is reused between refreshes.
                // Without this reset, a smaller size chosen on Wednesday would carry over to the
                // next day.
                dayPaint.setTextSize(250);
                break;
        }

        // The 40-unit left shift moves the day name off the panel's exact center.
        drawAlignedText(dayText, Alignment.CENTER, topRect.centerX() - 40, topRect.centerY(), dayPaint);

        // The hour and minute labels are joined with a single space and upper-cased before being
        // centered in the bottom strip.
        dateText = getCurrentHourLabel().toUpperCase() + " " + getCurrentMinuteLabel().toUpperCase();

        drawAlignedText(dateText, Alignment.CENTER, bottomRect.centerX(), bottomRect.centerY(), datePaint);
    }

    @Override
    public WidgetUpdate[] getParts() {
        // The top panel is tagged "d1" and the bottom strip "c1".
        return new WidgetUpdate[] {
                new WidgetUpdate(topRect, "d1"),
                new WidgetUpdate(bottomRect, "c1")
        };
    }
}
