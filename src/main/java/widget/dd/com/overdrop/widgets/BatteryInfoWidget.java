/*
 * Draws a day-of-month number, the time written out as words, a date line and a battery line each
 * time refresh runs, on the 720 by 700 surface the public constructor asks for. Every text line is
 * measured into one shared Rect and then placed so its right end lands on rightEdge. Each baseline
 * is stacked below the one before it. Formats, paints and geometry are set up once, and only the
 * hour pattern is reloaded on each refresh.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.Locale;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.DateFormatter;

public final class BatteryInfoWidget extends WidgetCanvas {

    private static final int dimWhite = Color.parseColor("#7affffff");

    private Paint boxPaint = createFillPaint(COLOR_WHITE);

    private TextPaint dayNumberPaint = createTextPaintDefault(dimWhite, 400);
    private TextPaint wordPaint = createTextPaintDefault(COLOR_WHITE, 45);
    private TextPaint smallPaint = createTextPaintDefault(COLOR_WHITE, 35);

    private String dayNumber;
    private String hourWords;
    private String minuteWords;
    private String dateLine;
    private String batteryLine;

    private DateFormatter dayNumberFormat = new DateFormatter("dd");
    private DateFormatter hourFormat = new DateFormatter("HH");
    private DateFormatter minuteFormat = new DateFormatter("mm");
    private DateFormatter weekdayFormat = new DateFormatter("EEEE dd", Locale.US);

    private Rect textBounds = new Rect();

    /**
     * Field initializers run after the super constructor, so getSurfaceWidth is already usable
     * here; with a 720 wide surface this is 670.
     */
    private int rightEdge = getSurfaceWidth() - 50;
    private int baseY = 360;

    /**
     * A 20 px high bar from 200 px inside the right edge to rightEdge, spanning y 360 to 380; with
     * a 30 px hour line, whose top is at 450, it ends 70 px above the hour text.
     */
    private RectF boxRect = new RectF(
            getSurfaceWidth() - 200, baseY, rightEdge, baseY + 20
    );

    private Typeface lightTypeface;
    private Typeface boldTypeface;
    private Typeface mediumTypeface;

    public BatteryInfoWidget() {
        this(720, 700);
    }

    private BatteryInfoWidget(int width, int height) {
        super(width, height);

        lightTypeface = loadTypeface("peace_sans.otf");
        boldTypeface = loadTypeface("roboto-black.ttf");
        mediumTypeface = loadTypeface("roboto_medium.ttf");

        dayNumberPaint.setTypeface(lightTypeface);
        wordPaint.setTypeface(boldTypeface);
        smallPaint.setTypeface(mediumTypeface);
    }

    @Override
    public void refresh() {
        // The hour pattern is re-read from the config on every refresh, so a changed hour format
        // setting shows on the next redraw.
        hourFormat.applyPattern(AppConfig.configDatabase.getHourFormat());

        // The formatted hour and minute are parsed back to ints to look up their word labels; a
        // non-numeric result would throw NumberFormatException.
        hourWords = getHourLabel(Integer.valueOf(hourFormat.formatNow())).replace("-", "")
                .toUpperCase();
        minuteWords = getHourLabelOrOClock(Integer.valueOf(minuteFormat.formatNow()))
                .replace("-", "").toUpperCase();
        dateLine = "TODAY IS " + weekdayFormat.formatNow().toUpperCase();
        batteryLine = "THE BATTERY LEVEL IS " + getBatteryPercent();

        dayNumber = dayNumberFormat.formatNow();

        dayNumberPaint.getTextBounds(dayNumber, 0, dayNumber.length(), textBounds);
        // This x puts the number's right side 5 px from the surface edge, and using the bounds
        // height as the baseline puts its top near y 0.
        drawText(
                dayNumber, getSurfaceWidth() - textBounds.width() - 5, textBounds.height(),
                dayNumberPaint
        );

        wordPaint.getTextBounds(hourWords, 0, hourWords.length(), textBounds);
        // lineY is a baseline, and each following line moves down by its gap plus its own height.
        // With a 30 px hour line, the hour baseline is at 360 + 90 + 30 = 480.
        int lineY = baseY + 90 + textBounds.height();
        drawText(hourWords, rightEdge - textBounds.width(), lineY, wordPaint);

        wordPaint.getTextBounds(minuteWords, 0, minuteWords.length(), textBounds);
        // With a 30 px minute line this baseline is 480 + 10 + 30 = 520.
        lineY = lineY + 10 + textBounds.height();
        drawText(minuteWords, rightEdge - textBounds.width(), lineY, wordPaint);

        drawRect(boxRect, boxPaint);

        smallPaint.getTextBounds(dateLine, 0, dateLine.length(), textBounds);
        // The date block gets a 60 px gap instead of 10, which sets it apart from the two word
        // lines above it.
        lineY += 60 + textBounds.height();
        drawText(dateLine, rightEdge - textBounds.width(), lineY, smallPaint);

        smallPaint.getTextBounds(batteryLine, 0, batteryLine.length(), textBounds);
        lineY += 10 + textBounds.height();
        drawText(batteryLine, rightEdge - textBounds.width(), lineY, smallPaint);
    }
}
