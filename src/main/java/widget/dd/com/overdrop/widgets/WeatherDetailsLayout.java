/*
 * Draws four shadowed cards stacked down the surface: a search row with a microphone icon at its
 * right end, a date and time row, a battery row, and a weather row. The weather row shows
 * placeholder text until onCurrentWeather stores formatted text and an icon id. refresh draws
 * whatever was stored last and loads the icon bitmap from that id. All rectangles are computed
 * once in the constructor, and getParts returns the four row rectangles and the microphone
 * rectangle, each with its id.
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

public final class WeatherDetailsLayout extends WidgetCanvas implements WidgetParts, WidgetRenderer {

    private static final int lightGreyColor = Color.parseColor("#bdbdbd");
    private static final int darkGreyColor = Color.parseColor("#212121");
    private static final int shadowColor = Color.parseColor("#26000000");

    private Rect[] rowBounds = new Rect[4];
    private Rect[] iconBounds = new Rect[4];

    private String temperatureText = "Clear 28°";
    private String detailsText = "Wind: 12km/h, rain: 15%";
    private Paint rowPaint = createFillPaint(COLOR_WHITE);
    private Rect micBounds;
    private TextPaint titlePaint;
    private TextPaint subtitlePaint;
    private DateFormatter hourFormatter;
    private DateFormatter dateFormatter;
    private Paint iconPaint;
    private Bitmap icon;

    private int iconRes;

    public WeatherDetailsLayout() {
        this(960, 831);
    }

    private WeatherDetailsLayout(int width, int height) {
        super(width, height);
        // CornerPathEffect rounds the drawn rectangle corners with radius 30; the shadow has no
        // offset, so it spreads evenly on all sides.
        rowPaint.setPathEffect(new CornerPathEffect(30));
        rowPaint.setShadowLayer(15, 0, 0, shadowColor);
        int top = 30;
        final int rowHeight = 163;
        // It has the same top and height as the first row and is flush with its right edge: (782,
        // 30, 945, 193) on the default 960 px wide surface, so the microphone sits inside row 0.
        micBounds = new Rect(getSurfaceWidth() - 15 - rowHeight, 30, getSurfaceWidth() - 15, 30 + rowHeight);
        // Rows are 163 px tall on a 201 px pitch, leaving 38 px gaps; their tops are 30, 231, 432
        // and 633, so the last row ends at 796, within the 831 px height.
        for (int i = 0; i < 4; ++i) {
            rowBounds[i] = new Rect(15, top, getSurfaceWidth() - 15, top + rowHeight);
            // Each icon square is 83 by 83, at x 55 to 138, inset 40 px from its row's top and
            // bottom.
            iconBounds[i] = new Rect(55, top + 40, 138, top + rowHeight - 40);
            top += 201;
        }
        titlePaint = createTextPaintDefault(lightGreyColor, 34);
        subtitlePaint = createTextPaintDefault(darkGreyColor, 41);
        iconPaint = createFillPaint(darkGreyColor);
        titlePaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        subtitlePaint.setTypeface(loadTypeface("louis_george_cafe_bold.ttf"));
        hourFormatter = new DateFormatter("HH", Locale.getDefault());
        hourFormatter.setSeparator(":");
        dateFormatter = new DateFormatter("dd MMMM, EEEE", Locale.getDefault());
    }

    @Override
    public void refresh() {
        for (int i = 0; i < 4; ++i) {
            // The cards are drawn first so all text and icons below are painted over them.
            drawRect(rowBounds[i], rowPaint);
        }
        // titlePaint is shared with the date and details lines, so its size is raised to 35 for
        // this label only and set back to 34 right after.
        titlePaint.setTextSize(35);
        // Text in every row starts at x 178, 40 px right of the icon column's edge.
        drawAlignedText(getResourceString(R.string.search), Alignment.LEFT_CENTER, 49 + 129, rowBounds[0].centerY(), titlePaint);
        titlePaint.setTextSize(34);
        drawDrawable(R.drawable.g_logo, darkGreyColor, iconBounds[0]);
        // Two lines straddle the row center: the date's top is 10 px below it and the time's
        // bottom 8 px above it; for row 1 the center is 312, giving 322 and 304.
        drawAlignedText(dateFormatter.formatNow(), Alignment.TOP_LEFT, 49 + 129, rowBounds[1].centerY() + 10, titlePaint);
        drawAlignedText(hourFormatter.formatTime(), Alignment.BOTTOM_LEFT, 49 + 129, rowBounds[1].centerY() - 10 + 2, subtitlePaint);
        drawDrawable(R.drawable.ic_clock, darkGreyColor, iconBounds[1]);
        // Same two-line layout as the time row, with the upper line's bottom 7 px above center.
        drawAlignedText(getResourceString(R.string.battery), Alignment.BOTTOM_LEFT, 49 + 129, rowBounds[2].centerY() - 10 + 3, subtitlePaint);
        drawAlignedText(getResourceString(R.string.level) + ": " + getBatteryPercent(), Alignment.TOP_LEFT, 49 + 129, rowBounds[2].centerY() + 10, titlePaint);
        drawDrawable(R.drawable.ic_battery_charging_full, darkGreyColor, iconBounds[2]);
        drawAlignedText(temperatureText, Alignment.BOTTOM_LEFT, true, 49 + 129, rowBounds[3].centerY() - 10 + 3, subtitlePaint);
        drawAlignedText(detailsText, Alignment.TOP_LEFT, 49 + 129, rowBounds[3].centerY() + 10, titlePaint);
        // Reloaded on every refresh. iconRes stays 0 until the first onCurrentWeather call.
        icon = loadBitmap(iconRes);
        // A null source rectangle draws the whole bitmap, scaled into the 83 px icon square.
        drawBitmap(icon, null, iconBounds[3], rowPaint);
        // The icon is inset 40 px from each side of micBounds: (822, 70, 905, 153).
        drawDrawableInRect(R.drawable.ic_mic_none, darkGreyColor, micBounds.left + 40, micBounds.top + 40, micBounds.right - 40, micBounds.bottom - 40);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onCurrentWeather(CurrentWeather weatherData) {
        // Summaries over 20 characters are cut to 20 plus an ellipsis, so a 25-character summary
        // with temperature 28 becomes its first 20 characters, then "…", then " 28°".
        temperatureText = (weatherData.getSummary().length() <= 20 ? weatherData.getSummary() : weatherData.getSummary().substring(0, 20).concat("…")) + " " +
                weatherData.getTemperature() + "°";
        detailsText = getResourceString(R.string.wind) + ": " + UnitConverter.formatWindSpeed(weatherData.getWindSpeed()) + ", " +
                getResourceString(R.string.rain) + ": " + UnitConverter.formatPercent(weatherData.getPrecipProbability());
        // Only the id is stored; the bitmap itself is loaded on the next refresh.
        iconRes = weatherData.getClimaconId(IconMapper.IconStyle.MATERIAL);
    }

    @Override
    public void onDailyLoaded(DailyResponse dailyResponse) {

    }

    @Override
    public WidgetUpdate[] getParts() {
        // rowBounds[0] and micBounds overlap, since the microphone sits at the right end of the
        // first row.
        return new WidgetUpdate[]{new WidgetUpdate(rowBounds[0], "a1"),
                new WidgetUpdate(micBounds, "a2"),
                new WidgetUpdate(rowBounds[1], "c1"),
                new WidgetUpdate(rowBounds[2], "e1"),
                new WidgetUpdate(rowBounds[3], "b1")};
    }
}
