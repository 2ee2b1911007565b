/*
 * Draws a two-band forecast: a 260 px white header with the current temperature, summary and icon
 * over two blue circles, and below a 43 px gap a white body split into three columns with day
 * labels and icons for the next three days. onCurrentWeather fills the header fields and
 * onDailyLoaded fills the three day icon ids. refresh reads these fields and recomputes the day
 * labels from the clock on each draw. Before any data arrives, the header shows "15°" / "PARTLY
 * CLOUDY" and every icon id is 0.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.IconMapper;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

public final class ForecastWidget3 extends WidgetCanvas implements WidgetParts, WidgetRenderer {
    private String temperatureText;
    private Rect iconRect;
    private TextPaint tempPaint;
    private Paint backgroundPaint;
    private static final int darkBlueColor = Color.parseColor("#1976D2");
    private static final int blueColor = Color.parseColor("#2196F3");
    private Bitmap day3Bitmap;
    private Bitmap day1Bitmap;
    private Typeface boldTypeface;
    private Bitmap currentBitmap;
    private int day1Icon;
    private CornerPathEffect cornerEffect;
    private int columnWidth;
    private Rect day1Rect;
    private Paint circleOuterPaint;
    private Rect day2Rect;
    private String thirdDayLabel;
    private TextPaint descPaint;
    private Path path;
    private Rect day3Rect;
    private Paint columnPaint;
    private Rect headerRect;
    private TextPaint dayPaint;
    private Paint bitmapPaint;
    private int currentIcon;
    private Rect divider1;
    private String descriptionText;
    private Paint circleInnerPaint;
    private String secondDayLabel;
    private int day2Icon;
    private Bitmap day2Bitmap;
    private String firstDayLabel;
    private int day3Icon;
    private Rect divider2;
    private Rect bodyRect;

    public ForecastWidget3() {
        // 1080x432 surface; header and body heights below are derived from it.
        this(1080, 432);
    }

    private ForecastWidget3(int width, int height) {
        super(width, height);
        backgroundPaint = createFillPaint(COLOR_WHITE);
        bitmapPaint = createFillPaint(COLOR_WHITE);
        circleOuterPaint = createFillPaintWithMode(darkBlueColor, 3);
        circleInnerPaint = createFillPaintWithMode(blueColor, 3);
        columnPaint = createFillPaint(COLOR_SHADOW);
        headerRect = new Rect(0, 0, getSurfaceWidth(), 260);
        // The body starts 43 px below the header, so for 432 px it spans 303..432, 129 px tall.
        bodyRect = new Rect(0, headerRect.bottom + 43, getSurfaceWidth(), getSurfaceHeight());
        tempPaint = createTextPaintDefault(blueColor, 100);
        descPaint = createTextPaintDefault(blueColor, 35);
        dayPaint = createTextPaintDefault(COLOR_SHADOW, 40);
        boldTypeface = loadTypeface("roboto-black.ttf");
        dayPaint.setTypeface(boldTypeface);
        temperatureText = "15°";
        descriptionText = "PARTLY CLOUDY";
        // A 180 px square inset 40 px inside the header's right end: 860..1040 x 40..220.
        iconRect = new Rect(getSurfaceWidth() - headerRect.height() + 40, 40, getSurfaceWidth() - 40, headerRect.bottom - 40);
        cornerEffect = new CornerPathEffect(15);
        backgroundPaint.setPathEffect(cornerEffect);
        boldTypeface = loadTypeface("roboto-black.ttf");
        tempPaint.setTypeface(boldTypeface);
        descPaint.setTypeface(boldTypeface);
        // Integer division: 1080 / 3 = 360, giving column centres at 180, 540 and 900.
        columnWidth = getSurfaceWidth() / 3;
        // Two-pixel lines straddling x = 360 and 720, inset 30 px from the body's top and bottom
        // (333..402).
        divider1 = new Rect(columnWidth - 1, bodyRect.top + 30, columnWidth + 1, bodyRect.bottom - 30);
        divider2 = new Rect(columnWidth * 2 - 1, bodyRect.top + 30, columnWidth * 2 + 1, bodyRect.bottom - 30);
        // A 79 px square ending 50 px left of each column's divider, so the icon sits in the right
        // part of its column. For day 1: 230..309 x 328..407; day 3 uses the body's last pixel
        // column 1079 in place of a divider.
        day1Rect = new Rect(divider1.left - bodyRect.height() + 25 - 25, bodyRect.top + 25, divider1.left - 25 - 25, bodyRect.bottom - 25);
        day2Rect = new Rect(divider2.left - bodyRect.height() + 25 - 25, bodyRect.top + 25, divider2.left - 25 - 25, bodyRect.bottom - 25);
        day3Rect = new Rect(bodyRect.right - 1 - bodyRect.height() + 25 - 25, bodyRect.top + 25, bodyRect.right - 1 - 25 - 25, bodyRect.bottom - 25);
        path = new Path();
    }

    @Override
    public void refresh() {
        drawRect(headerRect, backgroundPaint);
        // Both circles are centred on the header's right edge; radius 490 reaches below the
        // surface. The body is painted afterwards and covers them there, so they stay visible only
        // in the header and the 43 px gap.
        drawCircle(headerRect.right, headerRect.centerY(), 490, circleOuterPaint);
        drawCircle(headerRect.right, headerRect.centerY(), 360, circleInnerPaint);
        drawRect(bodyRect, backgroundPaint);
        // The temperature's bottom rests at y = 150 and the summary hangs from y = 160, leaving a
        // 10 px gap.
        drawAlignedText(temperatureText, Alignment.BOTTOM_LEFT, 50, 150, tempPaint);
        drawAlignedText(descriptionText, Alignment.TOP_LEFT, 50, 160, descPaint);
        currentBitmap = loadBitmap(currentIcon);
        drawBitmap(currentBitmap, null, iconRect, bitmapPaint);
        drawRect(divider1, columnPaint);
        drawRect(divider2, columnPaint);
        // Day names for 1 to 3 days ahead, cut to three upper-case letters; substring throws if a
        // name is shorter than three characters.
        firstDayLabel = DateFormatter.getRelativeDayName(1).toUpperCase().substring(0, 3);
        secondDayLabel = DateFormatter.getRelativeDayName(2).toUpperCase().substring(0, 3);
        thirdDayLabel = DateFormatter.getRelativeDayName(3).toUpperCase().substring(0, 3);
        // Each label ends at its column centre, to the left of that column's icon.
        drawAlignedText(firstDayLabel, Alignment.RIGHT_CENTER, columnWidth / 2, bodyRect.centerY(), dayPaint);
        drawAlignedText(secondDayLabel, Alignment.RIGHT_CENTER, columnWidth / 2 + columnWidth, bodyRect.centerY(), dayPaint);
        drawAlignedText(thirdDayLabel, Alignment.RIGHT_CENTER, columnWidth / 2 + columnWidth * 2, bodyRect.centerY(), dayPaint);
        // Each bitmap is reloaded on every refresh from the ids stored by onDailyLoaded, or 0
        // before that.
        day1Bitmap = loadBitmap(day1Icon);
        day2Bitmap = loadBitmap(day2Icon);
        day3Bitmap = loadBitmap(day3Icon);
        drawBitmap(day1Bitmap, null, day1Rect, bitmapPaint);
        drawBitmap(day2Bitmap, null, day2Rect, bitmapPaint);
        drawBitmap(day3Bitmap, null, day3Rect, bitmapPaint);
    }

    @Override
    public void onCurrentWeather(CurrentWeather weatherData) {
        temperatureText = weatherData.getTemperature() + "°";
        // Upper-cased to match the placeholder's style; the header does not wrap or truncate long
        // summaries.
        descriptionText = weatherData.getSummary().toUpperCase();
        currentIcon = weatherData.getClimaconId(IconMapper.IconStyle.MATERIAL);
    }

    @Override
    public void onDailyLoaded(DailyResponse dailyData) {
        // Index 0 is skipped to match getRelativeDayName(1..3), so the list needs at least four
        // entries or get throws.
        day1Icon = dailyData.getData().get(1).getClimaconId(IconMapper.IconStyle.MATERIAL);
        day2Icon = dailyData.getData().get(2).getClimaconId(IconMapper.IconStyle.MATERIAL);
        day3Icon = dailyData.getData().get(3).getClimaconId(IconMapper.IconStyle.MATERIAL);
    }

    @Override
    public WidgetUpdate[] getParts() {
        // One part covering the whole surface, keyed "b1".
        return new WidgetUpdate[]{new WidgetUpdate(0, 0, getSurfaceWidth(), getSurfaceHeight(), "b1")};
    }

    @Override
    public void onReset() {
    }
}
