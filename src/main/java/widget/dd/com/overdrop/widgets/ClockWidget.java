/*
 * Draws a clock and weather layout on a 1920 by 987 surface. It has a top-left pill with the
 * condition text, a circle at the top right holding the weather icon, and a full-width pill
 * beneath with the time and long date. The weather callbacks only store text and an icon id.
 * refresh applies the theme chosen by setVariant, then draws. getParts reads colorMode, so the
 * parts reflect the theme applied by the latest refresh.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.core.com.overdrop.base.WidgetSettings;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

public final class ClockWidget extends WidgetCanvas implements WidgetSettings, WidgetRenderer {

    private static final int darkColor = Color.parseColor("#212121");
    /**
     * themeMode starts at -1, which matches neither branch in refresh, so white shapes and black
     * text stay until setVariant passes 0 or 1. colorMode is 1 for the light theme and 0 for the
     * dark one.
     */
    private int colorMode = 1, themeMode = -1, iconRes, textColor = COLOR_BLACK;
    private String conditionText, dateTimeText;
    private Paint shapePaint = createFillPaint(COLOR_WHITE);
    private TextPaint labelPaint;
    private RectF leftRect, rightRect;
    private DateFormatter timeFormatter, dateFormatter;
    private StringBuilder builder;
    private RectF iconRect;
    private Typeface typeface;

    public ClockWidget() {
        super(1920, 987);

        shapePaint.setShadowLayer(13f, 0f, 13f, COLOR_SHADOW);
        labelPaint = createTextPaintDefault(COLOR_BLACK, 120);
        // leftRect stops 507 px short of the right edge: 400 px for the icon area plus a 107 px
        // gap. rightRect sits 107 px below it, so the rows span y 0–400 and 507–907.
        leftRect = new RectF(25, 0, getSurfaceWidth() - 400 - 107, 400);
        rightRect = new RectF(25, leftRect.bottom + 107, getSurfaceWidth() - 25, leftRect.bottom + 107 + 400);
        timeFormatter = new DateFormatter("HH");
        timeFormatter.setSeparator(":");
        dateFormatter = new DateFormatter("EEEE dd, MMM");
        builder = new StringBuilder();
        conditionText = "Partly Cloudy, 38°";
        iconRect = new RectF(leftRect.right + 107, 0,
                getSurfaceWidth(),
                400);

        typeface = loadTypeface("ikaros-regular.otf");
        labelPaint.setTypeface(typeface);
    }

    @Override
    public void refresh() {
        // Variants other than 0 and 1 keep whatever colors the previous refresh left.
        if (themeMode == 0) {
            colorMode = 1;
            shapePaint.setColor(COLOR_WHITE);
            labelPaint.setColor(COLOR_BLACK);
            textColor = COLOR_BLACK;
        } else if (themeMode == 1) {
            colorMode = 0;
            shapePaint.setColor(darkColor);
            labelPaint.setColor(COLOR_WHITE);
            textColor = COLOR_WHITE;
        }

        drawRoundRect(leftRect, 213, 213, shapePaint);
        drawRoundRect(rightRect, 213, 213, shapePaint);

        // The circle at (1720, 200) with radius 175 is centered in iconRect, which spans x
        // 1520–1920 and y 0–400.
        drawCircle(getSurfaceWidth() - 200, 200, 175, shapePaint);

        // The date line reads as the formatted time, a bar, then the long date, recomputed on each
        // refresh.
        dateTimeText = timeFormatter.formatTime() + " | " + dateFormatter.formatNow();

        drawAlignedText(dateTimeText, Alignment.CENTER, rightRect.centerX(), rightRect.centerY() - 13, labelPaint);
        drawAlignedText(conditionText, Alignment.CENTER, true, leftRect.centerX(), leftRect.centerY() - 13, labelPaint);
        drawDrawableInRectF(iconRes, textColor, iconRect);
    }

    @Override
    public void onCurrentWeather(CurrentWeather current) {
        // This replaces the placeholder condition. iconRes stays 0 until this callback first runs.
        conditionText = current.getIconName() + ", " + current.getTemperature() + "°";
        iconRes = current.getDefaultIcon();
    }

    @Override
    public void onDailyLoaded(DailyResponse daily) {

    }

    @Override
    public WidgetUpdate[] getParts() {
        // Both pills are reported with the current colorMode, while the icon area is always keyed
        // b1.
        WidgetUpdate r1 = WidgetUpdate.of(leftRect, colorMode);
        WidgetUpdate r2 = WidgetUpdate.of(rightRect, colorMode);
        WidgetUpdate r3 = new WidgetUpdate(iconRect, "b1");
        return new WidgetUpdate[]{r1, r2, r3};
    }

    @Override
    public void setVariant(int variant) {
        themeMode = variant;
    }

    @Override
    public void onReset() {
        // A reset replaces only the condition text; the last icon id is kept.
        conditionText = "Error to load";
    }
}
