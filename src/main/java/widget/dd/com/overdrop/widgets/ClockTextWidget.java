/*
 * Draws a centred column of weekday, a decorative glyph, the time, the full date and a weather
 * line, moving cursorY down by each item's measured height plus a fixed gap. While drawing,
 * refresh also records the rectangles around the time, date and weather lines, which getParts
 * hands out under the keys c1, d1 and b1. onCurrentWeather only replaces the weather text, which
 * shows from the next refresh on; until then the built-in placeholder is drawn.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;

import java.util.Locale;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.StringUtil;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

public final class ClockTextWidget extends WidgetCanvas implements WidgetParts, WidgetRenderer {

    private static final int accentColor = Color.parseColor("#f55b5b");

    /**
     * Running top y for the next item; refresh sets it back to 0 first, because it only grows
     * while drawing.
     */
    private int cursorY = 0;

    /**
     * Placeholder shown until the first onCurrentWeather call.
     */
    private String conditionText = "CLEAR SKY, 37°";

    private TextPaint weekdayPaint = createTextPaintDefault(accentColor, 170);
    private TextPaint glyphPaint = createTextPaintDefault(accentColor, 200);

    private Rect weekdayBounds;
    private Rect glyphBounds;

    private DateFormatter weekdayFormat;

    private TextPaint timePaint;
    private Rect timeBounds;
    private DateFormatter hourFormat;

    private TextPaint datePaint;
    private DateFormatter fullDateFormat;
    private Rect fullDateBounds;
    private Rect fullDateRect;
    private Rect timeRect;
    private Rect conditionRect;

    public ClockTextWidget() {
        this(1080, 720);
    }

    private ClockTextWidget(int width, int height) {
        super(width, height);

        weekdayPaint.setTypeface(loadTypeface("tahu.ttf"));
        glyphPaint.setTypeface(loadTypeface("oraqle_swash.otf"));

        weekdayBounds = new Rect();
        glyphBounds = new Rect();

        weekdayFormat = new DateFormatter("EEEE", Locale.getDefault());

        timePaint = createTextPaintDefault(Color.WHITE, 120);
        timePaint.setTypeface(loadTypeface("oraqle_script.otf"));

        timeBounds = new Rect();

        hourFormat = new DateFormatter("HH", Locale.getDefault());
        hourFormat.setSeparator(":");

        datePaint = createTextPaintDefault(Color.WHITE, 40);
        datePaint.setTypeface(loadTypeface("gilroy-extrabold.otf"));

        fullDateFormat = new DateFormatter("dd MMMM yyyy", Locale.getDefault());

        fullDateBounds = new Rect();
        fullDateRect = new Rect();
        timeRect = new Rect();
        conditionRect = new Rect();
    }

    @Override
    public void refresh() {
        cursorY = 0;

        String weekday = weekdayFormat.formatNow();

        drawAlignedText(weekday, Alignment.CENTER_TOP, getHalfWidth(), cursorY, weekdayPaint);

        weekdayPaint.getTextBounds(weekday, 0, weekday.length(), weekdayBounds);

        cursorY += weekdayBounds.height() + 75;

        // The glyph is drawn 20 px above the cursor, which pulls it closer to the weekday, but the
        // cursor still moves down by its full height plus 15.
        drawAlignedText("j", Alignment.CENTER_TOP, getHalfWidth(), cursorY - 20, glyphPaint);

        glyphPaint.getTextBounds("j", 0, "j".length(), glyphBounds);

        cursorY += glyphBounds.height() + 15;

        // Dashes frame the time, which is formatted with the ":" separator set in the constructor.
        String time = "- " + hourFormat.formatTime() + " -";
        drawAlignedText(time, Alignment.CENTER_TOP, getHalfWidth(), cursorY, timePaint);

        timePaint.getTextBounds(time, 0, time.length(), timeBounds);
        timeRect.set((int) getHalfWidth() - timeBounds.width() / 2, cursorY,
                (int) getHalfWidth() + timeBounds.width() / 2, cursorY + timeBounds.height());

        cursorY += timeBounds.height() + 45;

        String fullDate = fullDateFormat.formatNow().toUpperCase();
        fullDate = StringUtil.normalize(fullDate);

        drawAlignedText(fullDate, Alignment.CENTER_TOP, getHalfWidth(), cursorY, datePaint);

        datePaint.getTextBounds(fullDate, 0, fullDate.length(), fullDateBounds);
        // The date rectangle gets 15 px of padding above and below the text, while the time
        // rectangle has none.
        fullDateRect.set((int) getHalfWidth() - fullDateBounds.width() / 2, cursorY - 15,
                (int) getHalfWidth() + fullDateBounds.width() / 2,
                cursorY + fullDateBounds.height() + 15);

        cursorY += fullDateBounds.height() + 25;

        drawAlignedText(conditionText.toUpperCase(), Alignment.CENTER_TOP, getHalfWidth(), cursorY, datePaint);

        // fullDateBounds is reused as scratch for the weather line; the date rectangle was already
        // set from it, so overwriting it here leaves that rectangle as it was.
        datePaint.getTextBounds(conditionText.toUpperCase(), 0, conditionText.toUpperCase().length(), fullDateBounds);
        conditionRect.set((int) getHalfWidth() - fullDateBounds.width() / 2, cursorY,
                (int) getHalfWidth() + fullDateBounds.width() / 2,
                cursorY + fullDateBounds.height() + 15);
    }

    @Override
    public void onDailyLoaded(DailyResponse dailyResponse) {

    }

    @Override
    public void onCurrentWeather(CurrentWeather currentWeather) {
        String condition = currentWeather.getSummary();
        // A summary of 15 or more characters is cut to its first 15 plus an ellipsis, so "Partly
        // cloudy with showers" at 21 degrees becomes "Partly cloudy w…, 21°".
        conditionText = condition.length() >= 15 ? condition.substring(0, 15).concat("…") : condition;
        conditionText += ", ";
        conditionText += currentWeather.getTemperature() + "°";
        conditionText = StringUtil.normalize(conditionText);
    }

    @Override
    public WidgetUpdate[] getParts() {
        // These rectangles are the ones set by the last refresh; before the first refresh they are
        // still empty Rects.
        return new WidgetUpdate[]{
                new WidgetUpdate(timeRect, "c1"),
                new WidgetUpdate(fullDateRect, "d1"),
                new WidgetUpdate(conditionRect, "b1")
        };
    }

    @Override
    public void onReset() {

    }
}
