/*
 * Draws a large two-digit clock in a single refresh pass: the hour sits above and left of the
 * canvas centre and the minute below and right, each 133 px off centre. refresh measures one
 * string, draws it, then reads coordinates from it into the box fields before the shared
 * textBounds is measured again for the next string. Each box therefore mixes both strings: hourBox
 * spans the hour text horizontally but hangs 107 px up from the minute baseline, and minuteBox
 * spans the minute text but drops 107 px from the hour text's top. A thin bar is then cut across
 * the middle of each box.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.WidgetUpdate;

public final class ClockWidget2 extends WidgetCanvas implements WidgetParts {
    private RectF hourBox;
    private float minuteBoxTop;
    private float minuteBoxLeft;
    private Paint dividerPaint;
    private float hourBoxLeft;
    private String minuteText;
    private Paint boxPaint;
    private DateFormatter minuteFormat;
    private float hourBoxBottom;
    private RectF minuteBox;
    private float minuteBoxBottom;
    private float hourBoxRight;
    private float hourBoxTop;
    private Typeface clockTypeface;
    private String hourText;
    private TextPaint digitPaint;
    private float textX;
    private DateFormatter hourFormat;
    private float minuteBoxRight;
    private Rect textBounds;
    private float textBaselineY;

    public ClockWidget2() {
        // Fixed 1920x960 surface; every offset in refresh is in these pixel units.
        this(1920, 960);
    }

    private ClockWidget2(int width, int height) {
        super(width, height);
        // Glyph size 667 makes each two-digit string nearly a quarter of the surface wide.
        digitPaint = createTextPaintDefault(COLOR_WHITE, 667);
        hourFormat = new DateFormatter("HH");
        minuteFormat = new DateFormatter("mm");
        textBounds = new Rect();
        boxPaint = createFillPaint(COLOR_WHITE);
        dividerPaint = createFillPaintWithMode(COLOR_WHITE, 1);
        hourBox = new RectF();
        minuteBox = new RectF();
        clockTypeface = loadTypeface("gilroy-extrabold.otf");
        digitPaint.setTypeface(clockTypeface);
    }

    @Override
    public void refresh() {
        hourText = hourFormat.formatHour();
        // getTextBounds overwrites textBounds, so widths and heights read after the minute
        // measurement refer to the minute text.
        digitPaint.getTextBounds(hourText, 0, hourText.length(), textBounds);
        textX = getHalfWidth() - 133;
        // Puts the text's vertical middle 133 px above centre: with a half height of 480 and text
        // 480 tall, the baseline is 480 + 240 - 133 = 587.
        textBaselineY = getHalfHeight() + textBounds.height() / 2.0f - 133;
        drawAlignedText(hourText, Alignment.BOTTOM_RIGHT, textX, textBaselineY, digitPaint);
        // BOTTOM_RIGHT alignment makes the hour grow leftwards from textX, so its left edge is
        // textX minus the text width.
        hourBoxLeft = textX - textBounds.width();
        hourBoxRight = textX;
        // Taken from the hour bounds now, because the next measurement replaces them.
        minuteBoxTop = textBaselineY - textBounds.height();
        minuteText = minuteFormat.formatNow();
        digitPaint.getTextBounds(minuteText, 0, minuteText.length(), textBounds);
        textX = getHalfWidth() + 133;
        textBaselineY = getHalfHeight() + textBounds.height() / 2.0f + 133;
        drawAlignedText(minuteText, Alignment.BOTTOM_LEFT, textX, textBaselineY, digitPaint);
        hourBoxBottom = textBaselineY;
        // The box is a 107 px band ending on the minute baseline.
        hourBoxTop = hourBoxBottom - 107;
        minuteBoxLeft = textX;
        minuteBoxRight = textX + textBounds.width();
        minuteBoxBottom = minuteBoxTop + 107;
        hourBox.set(hourBoxLeft, hourBoxTop, hourBoxRight, hourBoxBottom);
        minuteBox.set(minuteBoxLeft, minuteBoxTop, minuteBoxRight, minuteBoxBottom);
        drawRect(hourBox, boxPaint);
        drawRect(minuteBox, boxPaint);
        // Bar 27 px tall (13.5 each side of centre) running from 53 px inside the box's left edge
        // to its centre; the minute bar mirrors this from the centre to 53 px inside the right
        // edge.
        drawRect(hourBox.left + 53, hourBox.centerY() - 13.5f, hourBox.centerX(), hourBox.centerY() + 13.5f, dividerPaint);
        drawRect(minuteBox.centerX(), minuteBox.centerY() - 13.5f, minuteBox.right - 53, minuteBox.centerY() + 13.5f, dividerPaint);
    }

    @Override
    public WidgetUpdate[] getParts() {
        // One part covering the whole surface, keyed "c1".
        return new WidgetUpdate[]{new WidgetUpdate(new Rect(0, 0, getSurfaceWidth(), getSurfaceHeight()), "c1")};
    }
}
