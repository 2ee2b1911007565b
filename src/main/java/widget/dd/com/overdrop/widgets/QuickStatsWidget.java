/*
 * Draws a card with a light or dark theme on a 720 by 410 surface. The card has a slanted frame
 * with rounded corners and a shadow, a rounded search bar ending in a theme-toggle icon, and a
 * centered row of DAY, BATTERY and TIME values. A weather icon sits in a circle at the bottom
 * right. setVariant only records 0 (light) or 1 (dark); refresh turns that into colors and into
 * toggleVariant, the other index. getParts attaches toggleVariant to the toggle area, so it
 * reports the value from the most recent refresh. onCurrentWeather stores the icon id that refresh
 * draws.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.core.com.overdrop.base.WidgetSettings;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

/**
 * A widget showing day, battery and time, with light and dark variants
 */

public final class QuickStatsWidget extends WidgetCanvas implements WidgetSettings, WidgetRenderer {

    private static final int lightButtonColor = Color.parseColor("#ededed");
    private static final int mutedTextColor = Color.parseColor("#b0b0b0");
    private static final int translucentBlack = Color.parseColor("#6d000000");
    private static final int darkButtonColor = Color.parseColor("#424242");
    /**
     * Both themes use the same muted search-text color.
     */
    private static final int mutedDarkTextColor = Color.parseColor("#b0b0b0");
    private static final int translucentWhite = Color.parseColor("#6dffffff");
    private static final int darkFrameColor = Color.parseColor("#212121");


    private int cursorX;
    /**
     * Starts at -1, so refresh changes no colors until setVariant passes 0 or 1. Until then the
     * light colors from the field initializers stay in place.
     */
    private int variant = -1;
    /**
     * Starts at 1 to match the light colors that are in place at first.
     */
    private int toggleVariant = 1;
    private int iconTint = translucentBlack;
    private int statusColor = COLOR_BLACK;

    private Paint framePaint = createFillPaint(COLOR_WHITE);
    private Paint buttonPaint = createFillPaint(lightButtonColor);

    private Path framePath = new Path();
    /**
     * Rounds every corner of the frame path with a radius of 15.
     */
    private CornerPathEffect cornerEffect = new CornerPathEffect(15);

    private RectF searchRect;

    private TextPaint labelPaint;
    private TextPaint searchPaint;

    private Rect valueBounds;
    private Rect dayLabelBounds;

    private String dayText;
    private String batteryText;
    private String timeText;

    private DateFormatter dayFormatter;
    private DateFormatter timeFormatter;

    private TextPaint valuePaint;
    private RectF weatherRect;

    private RectF iconRect;

    private int weatherIcon;

    private Rect timeLabelBounds;
    private Rect batteryLabelBounds;

    private Typeface typeface;

    private int darkToggleIcon;

    public QuickStatsWidget() {
        super(720, 410);

        framePaint.setPathEffect(cornerEffect);

        // The frame is inset 10 from the edges, leaving room for the shadow. Its bottom edge
        // slants from y=400 on the right up to y=300 on the left.
        framePath.moveTo(10, 10);
        framePath.lineTo(getSurfaceWidth() - 10, 10);
        framePath.lineTo(getSurfaceWidth() - 10, 400);
        framePath.lineTo(10, 300);
        framePath.lineTo(10, 10);
        framePath.close();

        // The shadow has a blur of 10 and falls 5 units downward.
        framePaint.setShadowLayer(10, 0, 5, COLOR_SHADOW);

        // The search bar is 80 tall and ends 50 from the right edge: on a 720-wide surface it
        // spans x 50 to 670.
        searchRect = new RectF(50, 50, getSurfaceWidth() - 10 - 40, 130);

        labelPaint = createTextPaintDefault(COLOR_BLACK, 21);
        searchPaint = createTextPaintDefault(mutedTextColor, 25);

        valueBounds = new Rect();
        dayLabelBounds = new Rect();
        timeLabelBounds = new Rect();
        batteryLabelBounds = new Rect();

        dayFormatter = new DateFormatter("EEE, dd, MMM");
        timeFormatter = new DateFormatter("HH");
        timeFormatter.setSeparator(":");

        valuePaint = createTextPaintDefault(COLOR_BLACK, 30);
        // A 100 by 100 box: with 720 by 410 it spans x 600 to 700 and y 280 to 380. Its center
        // (650, 330) is the center of the radius-50 button circle drawn in refresh, so the icon
        // sits inside that circle.
        weatherRect = new RectF(getSurfaceWidth() - 120, getSurfaceHeight() - 10 - 120, getSurfaceWidth() - 20, getSurfaceHeight() - 30);

        typeface = loadTypeface("louis_george_cafe_bold.ttf");

        buttonPaint.setTypeface(typeface);
        labelPaint.setTypeface(typeface);
        valuePaint.setTypeface(typeface);

        darkToggleIcon = R.drawable.ic_dark_toggle;

        // A square inset 25 inside the rightmost 80 by 80 square of the search bar: with the bar
        // at x 50 to 670, the icon spans 615 to 645 and y 75 to 105.
        iconRect = new RectF(searchRect.right - searchRect.height() + 25, searchRect.top + 25, searchRect.right - 25, searchRect.bottom - 25);

    }

    @Override
    public void refresh() {

        // Light and dark variants set every color used below. toggleVariant holds the other
        // variant's index and goes with the toggle area in getParts.
        if(variant == 0) {
            toggleVariant = 1;
            iconTint = translucentBlack;
            framePaint.setColor(COLOR_WHITE);
            buttonPaint.setColor(lightButtonColor);
            statusColor = COLOR_BLACK;
            valuePaint.setColor(COLOR_BLACK);
            labelPaint.setColor(COLOR_BLACK);
            searchPaint.setColor(mutedTextColor);
        }
        else if(variant == 1) {
            toggleVariant = 0;
            iconTint = translucentWhite;
            framePaint.setColor(darkFrameColor);
            buttonPaint.setColor(darkButtonColor);
            statusColor = COLOR_WHITE;
            valuePaint.setColor(COLOR_WHITE);
            labelPaint.setColor(COLOR_WHITE);
            searchPaint.setColor(mutedDarkTextColor);
        }

        // The label widths drive both the row's centering and the centering of each value under
        // its label.
        labelPaint.getTextBounds("DAY", 0, "DAY".length(), dayLabelBounds);
        labelPaint.getTextBounds("BATTERY", 0, "BATTERY".length(), batteryLabelBounds);
        labelPaint.getTextBounds("TIME", 0, "TIME".length(), timeLabelBounds);

        dayText = dayFormatter.formatNow().toUpperCase();
        batteryText = getBatteryPercent();
        timeText = timeFormatter.formatClock();

        // The three label widths and two gaps of 135 (270 in total) are subtracted from the
        // surface width, and half of what is left becomes the left margin. For example, labels 150
        // wide in total give (720 - 150 - 270) / 2 = 150.
        cursorX = ((getSurfaceWidth() -
                dayLabelBounds.width() -
                batteryLabelBounds.width() -
                timeLabelBounds.width()) - 270) / 2;

        drawPath(framePath, framePaint);

        drawRoundRect(searchRect, 40, 40, buttonPaint);

        drawText("DAY", cursorX, getHalfHeight() - 20, labelPaint);

        valuePaint.getTextBounds(dayText, 0, dayText.length(), valueBounds);
        // Each value is centered under its label: the label's center x minus half the value's
        // measured width.
        drawText(dayText, (cursorX + (dayLabelBounds.width()/2)) - (valueBounds.width()/2),
                getHalfHeight() + 20, valuePaint);

        // The next label starts 135 past the end of this label. The spacing depends on label
        // widths only, not on value widths.
        cursorX += dayLabelBounds.width() + 135;

        drawText("BATTERY", cursorX, getHalfHeight() - 20, labelPaint);

        valuePaint.getTextBounds(batteryText, 0, batteryText.length(), valueBounds);
        drawText(batteryText, (cursorX + (batteryLabelBounds.width()/2)) - (valueBounds.width()/2),
                getHalfHeight() + 20, valuePaint);

        cursorX += batteryLabelBounds.width() + 135;

        drawText("TIME", cursorX, getHalfHeight() - 20, labelPaint);

        valuePaint.getTextBounds(timeText, 0, timeText.length(), valueBounds);
        drawText(timeText, (cursorX + (timeLabelBounds.width()/2)) - (valueBounds.width()/2),
                getHalfHeight() + 20, valuePaint);

        // The 12-unit drop from the bar's center roughly centers the 25-size placeholder text
        // vertically, since a baseline sits below the visual middle of the text.
        drawText("Search", 100, searchRect.centerY() + 12, searchPaint);

        drawCircle(getSurfaceWidth() - 70, getSurfaceHeight() - 80, 50, buttonPaint);

        // The weather icon takes statusColor, so it is black on the light theme and white on the
        // dark one.
        drawDrawableInRectF(weatherIcon, statusColor, weatherRect);

        drawDrawableInRectF(darkToggleIcon, iconTint, iconRect);

    }

    @Override
    public void onCurrentWeather(CurrentWeather weather) {
        // A null report leaves the previously stored icon unchanged.
        if(weather != null)
            weatherIcon = weather.getDefaultIcon();
    }

    @Override
    public void onDailyLoaded(DailyResponse response) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public WidgetUpdate[] getParts() {
        // The toggle area is iconRect grown back by 25 on each side, which is the 80 by 80 square
        // at the search bar's right end. It carries toggleVariant as set by the most recent
        // refresh.
        return new WidgetUpdate[] {
                new WidgetUpdate(searchRect, "a1"),
                new WidgetUpdate(weatherRect, "b1"),
                WidgetUpdate.of(new RectF(iconRect.left - 25, iconRect.top - 25, iconRect.right + 25, iconRect.bottom + 25), toggleVariant)
        };
    }

    @Override
    public void setVariant(int variant) {
        // Only stores the index; colors change at the next refresh.
        this.variant = variant;
    }

}
