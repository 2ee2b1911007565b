/*
 * Draws a text-only weather face: the current time as a headline, the month name split over two
 * accent-colored lines with bars filling the gaps beside each part, the numeric date, a "Today is"
 * weekday line, and the weather summary pinned to the bottom. cursorY carries the vertical
 * position and restarts at 0 on every refresh. The single textBounds Rect is overwritten by each
 * measurement, so widths and heights are copied into locals before the next one. summary holds a
 * placeholder until onCurrentWeather replaces it.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

public final class WeatherTextLayout extends WidgetCanvas implements WidgetRenderer {

    private static final int accentColor = Color.parseColor("#ffff5f5f");

    private String summary;
    private String headline;

    private Typeface titleFont = loadTypeface("league_spartan_bold.otf");
    private Typeface bodyFont = loadTypeface("jaapokki_regular.otf");
    private Typeface numberFont = loadTypeface("futurist_fixed_width_bold.ttf");

    private TextPaint titlePaint = createTextPaintDefault(COLOR_WHITE, 70);
    private TextPaint accentPaint = createTextPaintDefault(accentColor, 120);
    private TextPaint smallPaint = createTextPaintDefault(COLOR_WHITE, 40);

    private DateFormatter weekdayFormatter = new DateFormatter("EEEE");
    private DateFormatter monthFormatter = new DateFormatter("MMMM");

    private String monthName;
    private String monthPrefix;
    private String monthSuffix;
    private String formattedDate;
    private String todayLine;

    private Paint linePaint = createFillPaint(accentColor);
    private int secondColumnX;
    private Rect textBounds = new Rect();
    private int cursorY;

    public WeatherTextLayout() {
        this(1080, 540);
    }

    private WeatherTextLayout(int width, int height) {
        super(width, height);
        titlePaint.setTypeface(titleFont);
        accentPaint.setTypeface(bodyFont);
        smallPaint.setTypeface(numberFont);
        summary = "the weather is Clear";
    }

    @Override
    public void refresh() {
        // Reset because every step below adds to cursorY; without the reset each refresh would
        // start lower.
        cursorY = 0;
        headline = getCurrentTime();
        titlePaint.getTextBounds(headline, 0, headline.length(), textBounds);
        drawAlignedText(getCurrentTime(), Alignment.TOP_LEFT, 0, 0, titlePaint);
        // Advances by the headline height plus a 75 px gap, and topLineY keeps that position for
        // the first bar.
        cursorY += textBounds.height() + 25 + 50;
        int topLineY = cursorY;
        // The month name is split: its last three letters go on a second, indented line
        monthName = monthFormatter.formatNow();
        // The month name needs at least three characters or substring throws; for "December" the
        // suffix is "ber" and the prefix "Decem".
        monthSuffix = monthName.substring(monthName.length() - 3, monthName.length());
        monthPrefix = monthName.replace(monthSuffix, "");
        measureSpacedText(monthPrefix, 40, textBounds, accentPaint);
        drawAlignedSpaced(monthPrefix, Alignment.TOP_LEFT, 0, cursorY, 40, accentPaint);
        // Advancing by the height minus 5 puts the second line closer to the first than the usual
        // 25 px gap.
        cursorY += textBounds.height() + 25 - 30;
        int bottomLineY = cursorY;
        // The suffix starts halfway across the prefix plus 100 px, e.g. a 600 px prefix puts it at
        // x 400.
        secondColumnX = textBounds.width() / 2 + 100;
        drawAlignedSpaced(monthSuffix, Alignment.TOP_LEFT, secondColumnX, cursorY, 40, accentPaint);
        accentPaint.getTextBounds(monthSuffix, 0, monthSuffix.length(), textBounds);
        measureSpacedText(monthSuffix, 40, textBounds, accentPaint);
        cursorY += textBounds.height() + 50;
        // Measured again because the suffix measurements overwrote textBounds; the results are
        // copied into locals for the bars.
        measureSpacedText(monthPrefix, 40, textBounds, accentPaint);
        int firstPrefixHeight = textBounds.height();
        int firstPrefixWidth = textBounds.width();
        measureSpacedText(monthSuffix, 40, textBounds, accentPaint);
        int firstSuffixRight = secondColumnX + textBounds.width();
        int firstSuffixHeight = textBounds.height();
        // Bars filling the empty space beside each part of the month name
        int firstLineCenterY = topLineY + firstPrefixHeight / 2;
        // A 14 px tall bar centered on the first line, running from 50 px past the prefix's end to
        // the suffix's right edge.
        drawRect(firstPrefixWidth + 50, firstLineCenterY - 7, firstSuffixRight, firstLineCenterY + 7, accentPaint);
        int secondLineCenterY = bottomLineY + firstSuffixHeight / 2;
        // The second bar runs from the left edge to 50 px before the suffix, e.g. 0 to 350 when
        // the suffix starts at 400.
        drawRect(0, secondLineCenterY - 7, secondColumnX - 50, secondLineCenterY + 7, accentPaint);
        formattedDate = formatDate("dd.MM.yyyy");
        drawAlignedText(formattedDate, Alignment.TOP_LEFT, 0, cursorY, smallPaint);
        smallPaint.getTextBounds(formattedDate, 0, formattedDate.length(), textBounds);
        // Moves down by the date's height plus 45 px for the weekday line.
        cursorY += textBounds.height() + 25 + 20;
        todayLine = "Today is " + weekdayFormatter.formatNow();
        drawAlignedText(todayLine, Alignment.TOP_LEFT, 0, cursorY, smallPaint);
        // Anchored by its bottom edge 40 px above the surface bottom, independent of cursorY.
        drawAlignedText(summary, Alignment.BOTTOM_LEFT, 0, getSurfaceHeight() - 40, smallPaint);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onCurrentWeather(CurrentWeather weatherData) {
        // Stored with its lead-in text and shown on the next refresh.
        summary = "the weather is " + weatherData.getSummary();
    }

    @Override
    public void onDailyLoaded(DailyResponse dailyResponse) {

    }
}
