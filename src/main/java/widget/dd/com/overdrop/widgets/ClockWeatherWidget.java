/*
 * Draws a clock-and-weather panel on a 1080 by 850 canvas. The panel has a very large day-of-month
 * numeral at the back and a right-hand column of seven weekday rows. One of those rows is
 * highlighted, and three right-aligned sentences give the time, the condition and the battery
 * level. refresh lays everything out top-down from scratch on each call. setVariant only stores
 * the theme; paint colors and themeMode change on the next refresh, and getParts hands that
 * themeMode on with one full-surface region.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetCanvas.Alignment;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.core.com.overdrop.base.WidgetSettings;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

public final class ClockWeatherWidget extends WidgetCanvas implements WidgetSettings, WidgetRenderer {

    private int margin = 5, padding = 10;
    private int dayColumnWidth = 350, dayRowHeight = 60;
    /**
     * Each row is dayRowHeight tall plus rowGap below it, so cursorY advances 90 per row: starting
     * at margin 5, seven rows leave it at 5 + 7 * 90 = 635.
     */
    private int cursorY = margin, rowGap = 30, iconGap = 30, lineGap = 20, topOffset = 10, clockWidth = 250;
    /**
     * themeMode is what getParts passes to WidgetUpdate.of; refresh sets it to 1 for variant 0 and
     * to 0 for variant 1, the reverse of themeSetting.
     */
    private int lightTextColor = Color.parseColor("#6cffffff"), shadowColor = Color.parseColor("#41000000"),
            darkTextColor = Color.parseColor("#212121"),
            themeMode = 1;
    // -1 until a variant is set; 0 and 1 select the two color themes
    private int themeSetting = -1;

    private Paint linePaint = createFillPaint(COLOR_WHITE);

    private String conditionText;

    /**
     * Field initializers run after the superclass constructor, so this uses the width given to
     * super; at 1080 it is 1065, making each row marker 10 pixels wide (dayLeft to width -
     * margin).
     */
    private int dayLeft = getSurfaceWidth() - margin - padding;

    private TextPaint dayTextPaint = createTextPaintDefault(COLOR_WHITE, 60);
    private TextPaint infoTextPaint = createTextPaintDefault(COLOR_WHITE, 45);
    private TextPaint clockTextPaint;

    private Typeface clockTypeface, clockTypefaceAlt, infoTypeface;

    private DateFormatter timeFormat = new DateFormatter("HH:mm");
    private DateFormatter dayFormat = new DateFormatter("dd");

    private Rect textBounds;

    public ClockWeatherWidget() {
        this(1080, 850);

    }

    private ClockWeatherWidget(int width, int height) {
        super(width, height);
        timeFormat.setSeparator(":");
        textBounds = new Rect();
        conditionText = "Partly Cloudy";

        clockTypeface = loadTypeface("bebasneue_regular.otf");
        infoTypeface = loadTypeface("elliotsans-regular.ttf");

        dayTextPaint.setTypeface(clockTypeface);
        infoTextPaint.setTypeface(infoTypeface);

        // Text size 750 on an 850-high canvas; refresh draws this numeral first so the rows and
        // sentences paint over it.
        clockTextPaint = createTextPaintDefault(lightTextColor, 750);
        clockTypefaceAlt = loadTypeface("bebasneue_regular.otf");
        clockTextPaint.setTypeface(clockTypefaceAlt);
    }

    /**
     * Handle rendering
     */
    @Override
    public void refresh() {
        Rect dayRect;
        // Resetting here makes each refresh start the rows at the top again instead of continuing
        // below the previous call's last row.
        cursorY = margin;

        // Any other variant, including the initial -1, leaves every paint color unchanged, so the
        // constructor's light colors or the last applied theme stay in effect.
        if (themeSetting == 0) {
            themeMode = 1;
            linePaint.setColor(COLOR_WHITE);
            dayTextPaint.setColor(COLOR_WHITE);
            infoTextPaint.setColor(COLOR_WHITE);
            clockTextPaint.setColor(lightTextColor);

        } else if (themeSetting == 1) {
            themeMode = 0;
            linePaint.setColor(darkTextColor);
            dayTextPaint.setColor(darkTextColor);
            infoTextPaint.setColor(darkTextColor);
            clockTextPaint.setColor(shadowColor);

        }

        String dayOfMonth = dayFormat.formatNow();
        // The numeral's right edge sits clockWidth (250) pixels in from the surface's right edge.
        drawAlignedText(
                dayOfMonth,
                Alignment.TOP_RIGHT,
                getSurfaceWidth() - clockWidth,
                topOffset,
                clockTextPaint

        );

        for (int i = 0; i < 7; i++) {
            dayRect = new Rect(
                    dayLeft,
                    cursorY,
                    getSurfaceWidth() - margin,
                    cursorY + dayRowHeight
            );
            // Recomputed on every pass: the first three letters of the offset-0 relative day name
            // are compared, ignoring case, with this row's uppercased name.
            String dayOfWeek = DateFormatter.getRelativeDayName(0).substring(0, 3);
            String loopDay = DateFormatter.getDayName(i).substring(0, 3).toUpperCase();
            int left;
            // For the matching row, left = dayLeft - 30 - 350. The bar then runs from dayLeft -
            // 350 to dayLeft - 30, which is 320 wide. The label's right edge moves to dayLeft -
            // 380, past the bar. Other rows put the label's right edge at dayLeft - 30.
            if (dayOfWeek.equalsIgnoreCase(loopDay)) {
                left = dayRect.left - iconGap - dayColumnWidth;
                drawRect(
                        left + iconGap,
                        dayRect.top,
                        dayRect.left - iconGap,
                        dayRect.bottom,
                        linePaint
                );

            } else {
                left = dayRect.left - iconGap;
            }
            drawAlignedText(
                    loopDay,
                    Alignment.RIGHT_CENTER,
                    left,
                    dayRect.centerY(),
                    dayTextPaint
            );
            drawRect(dayRect, linePaint);
            cursorY += rowGap + dayRowHeight;

        }

        // The sentences start lineGap below the rows (635 + 20 = 655). Each later sentence moves
        // down by the measured height of the one before plus lineGap.
        float textY = cursorY + lineGap;
        String clockText = String.format("It's %s", timeFormat.formatTime());

        drawAlignedText(
                clockText,
                Alignment.TOP_RIGHT,
                getSurfaceWidth() - margin,
                textY,
                infoTextPaint
        );

        // textBounds is shared by every measurement, so its height is read before the next
        // getTextBounds call overwrites it.
        infoTextPaint.getTextBounds(clockText, 0, clockText.length(), textBounds);

        textY += textBounds.height() + lineGap;

        String weatherText = String.format("The weather is %s in %s", conditionText, getLocationName());

        drawAlignedText(
                weatherText,
                Alignment.TOP_RIGHT,
                getSurfaceWidth() - margin,
                textY,
                infoTextPaint
        );

        infoTextPaint.getTextBounds(weatherText, 0, weatherText.length(), textBounds);

        textY = textY + textBounds.height() + lineGap;

        String batteryText = String.format("and the battery level is %s", getBatteryPercent());

        // The battery sentence gets 10 pixels beyond the usual lineGap spacing.
        drawAlignedText(
                batteryText,
                Alignment.TOP_RIGHT,
                getSurfaceWidth() - margin,
                textY + 10,
                infoTextPaint
        );

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onCurrentWeather(CurrentWeather weather) {
        // The icon name is the text that fills the condition slot of the weather sentence.
        conditionText = weather.getIconName();
    }

    @Override
    public void onDailyLoaded(DailyResponse weather) {

    }

    @Override
    public WidgetUpdate[] getParts() {
        // themeMode holds whatever the last refresh set, so a new variant reaches this region only
        // after refresh has run.
        return new WidgetUpdate[]{
                WidgetUpdate.of(new Rect(0, 0, getSurfaceWidth(), getSurfaceHeight()), themeMode)
        };
    }

    @Override
    public void setVariant(int variant) {
        themeSetting = variant;
    }
}
