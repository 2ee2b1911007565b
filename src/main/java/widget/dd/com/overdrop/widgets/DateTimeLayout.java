/*
 * Draws a date face from top to bottom: the weekday's first letter in three overlapping copies,
 * the day of the month, a row of three dots, then the month name. A running cursorY carries the
 * vertical position from one block to the next. One scratch textBounds Rect is measured into
 * before each block, so each measurement must be read before the next one overwrites it. Typefaces
 * are set on the paints once in the constructor, and refresh reformats and redraws everything on
 * every call.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.Locale;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.dd.com.overdrop.util.DateFormatter;

public final class DateTimeLayout extends WidgetCanvas {

    /**
     * Both colors are parsed as #AARRGGBB; the bright one has the higher alpha, so more of the
     * white shows through than with the dim one.
     */
    private static final int brightTextColor = Color.parseColor("#a9ffffff");
    private static final int dimTextColor = Color.parseColor("#51ffffff");

    private TextPaint dayNumberPaint = createTextPaintDefault(COLOR_WHITE, 160);

    private DateFormatter dayFormat = new DateFormatter("dd");
    private DateFormatter monthFormat = new DateFormatter("MMMM", Locale.getDefault());

    private String dayInitial;
    private String timeText;
    private String dayNumber;
    private String monthText;
    private float cursorY;

    private Typeface numberFont;
    private Typeface solidFont = loadTypeface("dubtronicsolid.otf");

    private TextPaint dimInitialPaint = createTextPaintDefault(dimTextColor, 800);
    private TextPaint brightInitialPaint = createTextPaintDefault(brightTextColor, 800);

    private TextPaint timePaint = createTextPaintDefault(COLOR_WHITE, 800);

    private DateFormatter hourFormat = new DateFormatter("HH");
    private DateFormatter minuteFormat = new DateFormatter("mm");

    private DateFormatter weekdayFormat = new DateFormatter("EEE", Locale.getDefault());
    private Rect textBounds = new Rect();

    private Paint circlePaint = createFillPaint(COLOR_WHITE);

    public DateTimeLayout() {
        this(1920, 1360);
    }

    private DateTimeLayout(int width, int height) {
        super(width, height);
        dimInitialPaint.setTypeface(solidFont);
        brightInitialPaint.setTypeface(solidFont);
        timePaint.setTypeface(solidFont);
        numberFont = loadTypeface("futurist_fixed_width_bold.ttf");
        dayNumberPaint.setTypeface(numberFont);
    }

    @Override
    public void refresh() {
        dayInitial = weekdayFormat.formatNow().substring(0, 1);
        // The letter is measured with timePaint, which shares size 800 and the same typeface with
        // the two initial paints, so these bounds fit all three copies.
        timePaint.getTextBounds(dayInitial, 0, dayInitial.length(), textBounds);
        // Example: a letter 600 px tall gives cursorY 333; the 267 taken off here is added back
        // after the day number is measured.
        cursorY = textBounds.height() - 267;
        // The three copies sit 53 px apart, at x offsets −107, −54 and −1 from the half width; the
        // dim copy is drawn first so each later copy is painted over the one before.
        drawAlignedText(dayInitial, Alignment.CENTER, getHalfWidth() - 107, cursorY, dimInitialPaint);
        drawAlignedText(dayInitial, Alignment.CENTER, getHalfWidth() + 53 - 107, cursorY, brightInitialPaint);
        drawAlignedText(dayInitial, Alignment.CENTER, getHalfWidth() + 106 - 107, cursorY, timePaint);
        timeText = (getHourLabel(Integer.valueOf(hourFormat.formatHour())) + " " +
                getHourLabelOrOClock(Integer.valueOf(minuteFormat.formatNow()))).toUpperCase();
        dayNumber = dayFormat.formatNow();
        dayNumberPaint.getTextBounds(dayNumber, 0, dayNumber.length(), textBounds);
        // Advances past the day number's height plus the 267 removed earlier, e.g. 333 + 500 + 267
        // = 1100 for a 500 px tall number.
        cursorY += textBounds.height() + 267;
        drawAlignedText(dayNumber, Alignment.CENTER, getHalfWidth() - 40,
                cursorY, dayNumberPaint);
        cursorY += 267;
        // A radius-80 dot at the center, flanked by two radius-53 dots 267 px to each side.
        drawCircle(getHalfWidth(), cursorY, 80, circlePaint);
        drawCircle(getHalfWidth() - 267, cursorY, 53, circlePaint);
        drawCircle(getHalfWidth() + 267, cursorY, 53, circlePaint);
        monthText = monthFormat.formatNow().toUpperCase();
        // The month is measured with dayNumberPaint because it is drawn with that paint, not with
        // timePaint.
        dayNumberPaint.getTextBounds(monthText, 0, monthText.length(), textBounds);
        cursorY += textBounds.height() + 89;
        drawAlignedText(monthText, Alignment.CENTER, getHalfWidth() - 53, cursorY, dayNumberPaint);
    }
}
