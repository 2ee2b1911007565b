/*
 * Draws the weekday and month as two vertical text columns on a framed white background, then the
 * day of month below it with a pair of dots on each side. The columns are measured before anything
 * is drawn, so the background can be sized and centred first and the text then drawn over it. All
 * positions are worked out again from the current date on each refresh.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.Locale;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.dd.com.overdrop.util.DateFormatter;

public final class CalendarCircleWidget extends WidgetCanvas {

    private String weekday;
    private String month;
    private String dayNumber;

    private TextPaint weekdayPaint = createTextPaintDefault(COLOR_WHITE, 160);
    private TextPaint dayNumberPaint = createTextPaintDefault(COLOR_WHITE, 320);
    private Paint circlePaint = createFillPaint(COLOR_WHITE);

    private RectF backgroundRect;
    private Rect monthRect;
    private Rect weekdayRect;
    private Rect dayNumberBounds;

    private DateFormatter weekdayFormat = new DateFormatter("EEEE", Locale.US);
    private DateFormatter dayFormat = new DateFormatter("d");
    private DateFormatter monthFormat = new DateFormatter("MMMM", Locale.US);

    private Typeface lightTypeface;
    private Typeface boldTypeface;

    public CalendarCircleWidget() {
        this(960, 2133);
    }

    private CalendarCircleWidget(int width, int height) {
        super(width, height);

        backgroundRect = new RectF();
        dayNumberBounds = new Rect();

        boldTypeface = loadTypeface("clutchee.otf");
        lightTypeface = loadTypeface("sixcaps.ttf");

        weekdayPaint.setTypeface(boldTypeface);
        dayNumberPaint.setTypeface(lightTypeface);
    }

    @Override
    public void refresh() {
        weekday = weekdayFormat.formatNow().toUpperCase();
        month = monthFormat.formatNow().toUpperCase();
        dayNumber = dayFormat.formatNow();

        weekdayRect = measureVerticalText(weekday, 0, 0, 53, weekdayPaint);
        // The month column is measured 133 px to the right of the weekday column, so
        // monthRect.right is the width of both columns together.
        monthRect = measureVerticalText(month, weekdayRect.right + 133,
                0, 53, weekdayPaint);

        int rectHeight = Math.max(weekdayRect.bottom, monthRect.bottom) + 266;
        // Centres that combined width: on a 960 wide surface with a combined width of 600, left is
        // 180 and the background runs from 100 to 860.
        int left = (int) ((getSurfaceWidth() - monthRect.right) / 2.0f);
        backgroundRect.set(left - 80, 0, monthRect.right + left + 80, rectHeight);
        drawFramedRectF(backgroundRect, 15, circlePaint);

        drawVerticalText(weekday, left, 133, 53, weekdayPaint);
        drawVerticalText(month, left + weekdayRect.right + 133, 133, 53, weekdayPaint);

        dayNumberPaint.getTextBounds(dayNumber, 0, dayNumber.length(), dayNumberBounds);
        left = (getSurfaceWidth() - dayNumberBounds.width()) / 2;
        // The baseline is the background's bottom plus the digit height plus 53, so the top of the
        // digits sits about 53 px below the background.
        int top = rectHeight + dayNumberBounds.height() + 53;
        drawText(dayNumber, left, top, dayNumberPaint);

        int dotsCenterY = top - dayNumberBounds.height() / 2;
        // The dots are centred on the middle of the digits, 48 px above and below it, so with
        // radius 21 the two dots of a pair leave a 54 px gap between them.
        float upperDotY = dotsCenterY - 21 - 27;
        float lowerDotY = dotsCenterY + 21 + 27;

        drawCircle(107, upperDotY, 21, circlePaint);
        drawCircle(107, lowerDotY, 21, circlePaint);

        drawCircle(getSurfaceWidth() - 107, upperDotY, 21, circlePaint);
        drawCircle(getSurfaceWidth() - 107, lowerDotY, 21, circlePaint);
    }
}
