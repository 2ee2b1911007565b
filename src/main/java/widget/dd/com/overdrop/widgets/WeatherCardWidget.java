/*
 * Draws four stacked dark rounded rows: a search row with a logo and a microphone button, a
 * date/time row, a battery row and a weather row. The row and icon rectangles are built once in
 * the constructor and indexed 0..3 in the same order by refresh and getParts. onCurrentWeather
 * turns the weather data into two display strings and an icon id, which refresh draws on its next
 * pass. getParts exposes each row and the microphone area separately, so each can be handled as
 * its own region.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import java.util.Locale;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.IconMapper;
import widget.dd.com.overdrop.util.UnitConverter;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

public final class WeatherCardWidget extends WidgetCanvas implements WidgetParts, WidgetRenderer {
    private Rect[] rowRects;
    private TextPaint subtitlePaint;
    private Paint iconPaint;
    private Rect[] iconRects;
    private String temperatureText;
    private Paint rowPaint;
    private String windText;
    private TextPaint titlePaint;
    private Bitmap iconBitmap;
    private int iconRes;
    private static final int shadowColor = Color.parseColor("#26000000");
    private static final int lightGreyColor = Color.parseColor("#bdbdbd");
    private static final int darkTextColor = Color.parseColor("#212121");
    private DateFormatter timeFormat;
    private DateFormatter dateFormat;
    private Rect micBounds;

    public WeatherCardWidget() {
        // 960x831 surface holding the four 163 px rows with 38 px gaps.
        this(960, 831);
    }

    private WeatherCardWidget(int width, int height) {
        super(width, height);
        rowRects = new Rect[4];
        iconRects = new Rect[4];
        temperatureText = "Clear 28°";
        windText = "Wind: 12km/h, rain: 15%";
        rowPaint = createFillPaint(darkTextColor);
        rowPaint.setPathEffect(new CornerPathEffect(30));
        rowPaint.setShadowLayer(15, 0, 0, shadowColor);
        int topPadding = 30;
        int rectHeight = 163;
        // A 163 px square at the right end of row 0 (782..945 x 30..193); it is built before the
        // loop, so it uses row 0's top.
        micBounds = new Rect(getSurfaceWidth() - 15 - rectHeight, topPadding, getSurfaceWidth() - 15, topPadding + rectHeight);
        // Four stacked rows, each with an icon slot on its left
        for (int i = 0; i < 4; i++) {
            // Stride 201 = 163 row + 38 gap, giving row tops 30, 231, 432 and 633; the last row
            // ends at 796.
            rowRects[i] = new Rect(15, topPadding, getSurfaceWidth() - 15, topPadding + rectHeight);
            // An 83 px square slot at x 55..138, inset 40 px from the row's top and bottom.
            iconRects[i] = new Rect(55, topPadding + 40, 138, topPadding + rectHeight - 40);
            topPadding += 201;
        }
        titlePaint = createTextPaintDefault(lightGreyColor, 34);
        subtitlePaint = createTextPaintDefault(COLOR_WHITE, 41);
        iconPaint = createFillPaint(COLOR_WHITE);
        titlePaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        subtitlePaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        timeFormat = new DateFormatter("HH", Locale.getDefault());
        timeFormat.setSeparator(":");
        dateFormat = new DateFormatter("dd MMMM, EEEE", Locale.getDefault());
    }

    @Override
    public void refresh() {
        for (int i = 0; i < 4; i++) {
            drawRect(rowRects[i], rowPaint);
        }
        // Text starts 40 px right of the icon slots' right edge at 138.
        float textX = 178;
        // titlePaint is shared by the other rows, so the size goes back to 34 right after the
        // search label.
        titlePaint.setTextSize(35);
        drawAlignedText(getResourceString(R.string.search), Alignment.LEFT_CENTER, textX, rowRects[0].centerY(), titlePaint);
        titlePaint.setTextSize(34);
        drawDrawable(R.drawable.g_logo, COLOR_WHITE, iconRects[0]);
        // Two-line rows straddle the row centre: the lower line hangs 10 px below it and the upper
        // line's bottom sits 8 px above (7 px in the battery and weather rows).
        drawAlignedText(dateFormat.formatNow(), Alignment.TOP_LEFT, textX, rowRects[1].centerY() + 10, titlePaint);
        drawAlignedText(timeFormat.formatTime(), Alignment.BOTTOM_LEFT, textX, rowRects[1].centerY() - 10 + 2, subtitlePaint);
        drawDrawable(R.drawable.ic_clock, COLOR_WHITE, iconRects[1]);
        drawAlignedText(getResourceString(R.string.battery), Alignment.BOTTOM_LEFT, textX, rowRects[2].centerY() - 10 + 3, subtitlePaint);
        drawAlignedText(getResourceString(R.string.level) + ": " + getBatteryPercent(), Alignment.TOP_LEFT, textX, rowRects[2].centerY() + 10, titlePaint);
        drawDrawable(R.drawable.ic_battery_charging_full, COLOR_WHITE, iconRects[2]);
        drawAlignedText(temperatureText, Alignment.BOTTOM_LEFT, true, textX, rowRects[3].centerY() - 10 + 3, subtitlePaint);
        drawAlignedText(windText, Alignment.TOP_LEFT, textX, rowRects[3].centerY() + 10, titlePaint);
        // iconRes holds the id from getClimaconId; it stays 0 until the first onCurrentWeather.
        iconBitmap = loadBitmap(iconRes);
        drawBitmap(iconBitmap, null, iconRects[3], rowPaint);
        // The microphone icon is inset 40 px on every side of micBounds, leaving an 83 px square
        // like the row icons.
        drawDrawableInRect(R.drawable.ic_mic_none, COLOR_WHITE, micBounds.left + 40, micBounds.top + 40, micBounds.right - 40, micBounds.bottom - 40);
    }

    @Override
    public void onCurrentWeather(CurrentWeather weatherData) {
        String summary = weatherData.getSummary();
        // Summaries longer than 20 characters keep their first 20 plus an ellipsis, so "Partly
        // cloudy throughout the day" becomes "Partly cloudy throug…".
        if (summary.length() > 20) {
            summary = summary.substring(0, 20).concat("…");
        }
        temperatureText = summary + " " + weatherData.getTemperature() + "°";
        // Labels come from string resources, and the speed and percentage are formatted by
        // UnitConverter.
        windText = getResourceString(R.string.wind) + ": " + UnitConverter.formatWindSpeed(weatherData.getWindSpeed()) + ", " + getResourceString(R.string.rain) + ": " + UnitConverter.formatPercent(weatherData.getPrecipProbability());
        iconRes = weatherData.getClimaconId(IconMapper.IconStyle.MATERIAL);
    }

    @Override
    public void onDailyLoaded(DailyResponse dailyData) {
    }

    @Override
    public WidgetUpdate[] getParts() {
        // Five parts: micBounds lies inside rowRects[0] horizontally, so "a1" and "a2" cover
        // overlapping areas, and the gaps between rows belong to no part.
        return new WidgetUpdate[]{
                new WidgetUpdate(rowRects[0], "a1"),
                new WidgetUpdate(micBounds, "a2"),
                new WidgetUpdate(rowRects[1], "c1"),
                new WidgetUpdate(rowRects[2], "e1"),
                new WidgetUpdate(rowRects[3], "b1")
        };
    }

    @Override
    public void onReset() {
    }
}
