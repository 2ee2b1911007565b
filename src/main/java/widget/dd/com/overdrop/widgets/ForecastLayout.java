/*
 * Draws two white 200 px squares holding the current hour and minute, then stacks the text "Today
 * is", the weekday name and the weather condition down the left edge. condition starts as a fixed
 * placeholder and changes only when onCurrentWeather stores the summary, so refresh shows whatever
 * was stored last. onReset and onDailyLoaded leave all state unchanged.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

public final class ForecastLayout extends WidgetCanvas implements WidgetRenderer {

    private TextPaint clockPaint = createTextPaint(COLOR_WHITE, 110, 1);
    private TextPaint valuePaint = createTextPaintDefault(COLOR_WHITE, 200);
    private TextPaint labelPaint = createTextPaintDefault(COLOR_WHITE, 70);

    private String condition;
    private DateFormatter weekdayNameFormat = new DateFormatter("EEEE");
    private int originX = 0, originY = 0;
    private Rect textBounds = new Rect();

    /**
     * Built from originX and originY during field setup, while both are 0, so later changes to
     * originY in refresh never move the boxes; the right box spans x 250 to 450.
     */
    private RectF leftBox = new RectF(originX, originY, originX + 200, originY + 200);
    private RectF rightBox = new RectF(leftBox.right + 50, originY, leftBox.right + 50 + 200, originY + 200);
    private Paint boxPaint = createFillPaint(COLOR_WHITE);
    private String weekdayName;
    private DateFormatter hourFormat = new DateFormatter("HH");

    private Typeface headingFont = loadTypeface("poppins_bold.otf");
    private Typeface valueFont = loadTypeface("poppins_bold.otf");
    private Typeface labelFont = loadTypeface("poppins_bold.otf");

    public ForecastLayout() {
        this(1920, 960);
    }

    ForecastLayout(int width, int height) {
        super(width, height);
        condition = "Partly Cloudy";
        clockPaint.setTypeface(headingFont);
        valuePaint.setTypeface(valueFont);
        labelPaint.setTypeface(labelFont);
    }

    @Override
    public void refresh() {
        drawRect(leftBox, boxPaint);
        drawRect(rightBox, boxPaint);
        // The hour and minute are centered on the box centers, points (100, 100) and (350, 100).
        drawAlignedText(getCurrentHour(), Alignment.CENTER, leftBox.centerX(),
                leftBox.centerY(), clockPaint);
        drawAlignedText(getCurrentMinute(), Alignment.CENTER, rightBox.centerX(),
                rightBox.centerY(), clockPaint);
        // Reset on every refresh because the steps below add to originY; without the reset the
        // text would drift lower on each call.
        originY = 200;
        drawAlignedText("Today is", Alignment.TOP_LEFT, originX, originY, valuePaint);
        valuePaint.getTextBounds("Today is", 0, "Today is".length(), textBounds);
        // Moves down by the measured height plus a 50 px gap, so the weekday name starts just
        // below "Today is".
        originY += textBounds.height() + 50;
        weekdayName = weekdayNameFormat.formatNow();
        drawAlignedText(weekdayName, Alignment.TOP_LEFT, originX, originY, valuePaint);
        valuePaint.getTextBounds(weekdayName, 0, weekdayName.length(), textBounds);
        originY += textBounds.height() + 50;
        // Anchored by its bottom edge, 70 px below the cursor left after the weekday block.
        drawAlignedText(condition.toUpperCase(), Alignment.BOTTOM_LEFT, originX,
                originY + 70, labelPaint);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onCurrentWeather(CurrentWeather weatherData) {
        // Kept as given; refresh upper-cases it when drawing.
        condition = weatherData.getSummary();
    }

    @Override
    public void onDailyLoaded(DailyResponse dailyResponse) {

    }
}
