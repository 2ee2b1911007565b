/*
 * Draws a clock face: a row of filled circles that mirror each other around the center and shrink
 * outward, a ringed dot in the middle, the time text above it and the upper-cased weekday below
 * it. The constructor makes the formatters and puts the bold typeface on timePaint. Each refresh
 * call builds both strings again and redraws everything, so the output follows the clock only as
 * often as refresh is called. The time and the weekday share one paint, so they are drawn at the
 * same size and in the same typeface.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.Locale;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.dd.com.overdrop.util.DateFormatter;

/**
 * A clock widget
 */

public final class ClockWidget3 extends WidgetCanvas {

    private Paint circlePaint = createFillPaint(COLOR_WHITE);
    private Paint accentCirclePaint = createStrokePaintDefault(COLOR_WHITE, 1);

    private String timeText;
    private String dateText;

    private TextPaint timePaint = createTextPaintDefault(COLOR_WHITE, 173);
    private DateFormatter timeFormatter = new DateFormatter("HH");
    private DateFormatter dayFormatter;

    private Rect textBounds;

    private Typeface typeface;

    public ClockWidget3() {
        super(1920, 960);

        timeFormatter.setSeparator(":");

        // The weekday formatter uses the device's default locale, so the day name comes out in the
        // user's language before it is upper-cased.
        dayFormatter = new DateFormatter("EEEE", Locale.getDefault());

        textBounds = new Rect();

        typeface = loadTypeface("objective-bold.otf");
        timePaint.setTypeface(typeface);
    }

    @Override
    public void refresh() {

        timeText = timeFormatter.formatTime();
        dateText = dayFormatter.formatNow().toUpperCase();

        timePaint.getTextBounds(timeText, 0, timeText.length(), textBounds);

        // Four mirrored pairs at offsets 107, 270, 427 and 587 from the center, with radii 67, 53,
        // 40 and 27, so the dots taper toward both edges.
        drawCircle(getHalfWidth() + 107, getHalfHeight(), 67, circlePaint);
        drawCircle(getHalfWidth() - 107, getHalfHeight(), 67, circlePaint);
        drawCircle(getHalfWidth() + 270, getHalfHeight(), 53, circlePaint);
        drawCircle(getHalfWidth() - 270, getHalfHeight(), 53, circlePaint);
        drawCircle(getHalfWidth() + 427, getHalfHeight(), 40, circlePaint);
        drawCircle(getHalfWidth() - 427, getHalfHeight(), 40, circlePaint);
        drawCircle(getHalfWidth() + 587, getHalfHeight(), 27, circlePaint);
        drawCircle(getHalfWidth() - 587, getHalfHeight(), 27, circlePaint);

        // A ring of radius 93 around a filled dot of radius 80 leaves a 13-unit gap between them,
        // which marks the center.
        drawCircle(getHalfWidth(), getHalfHeight(), 93, accentCirclePaint);
        drawCircle(getHalfWidth(), getHalfHeight(), 80, circlePaint);

        // The time sits 180 above the center line and the date 180 below it, so the two texts
        // frame the row of dots evenly.
        drawAlignedText(timeText, Alignment.CENTER, getHalfWidth(),
                getHalfHeight() - 180, timePaint);

        timePaint.getTextBounds(dateText, 0, dateText.length(), textBounds);
        drawAlignedText(dateText, Alignment.CENTER, getHalfWidth(),
                getHalfHeight() + 180, timePaint);

    }
}
