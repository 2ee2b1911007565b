/*
 * Renders a dark rounded card with two translucent layers peeking below it, holding the current
 * temperature, a weather icon and a time | date line. onCurrentWeather only stores the icon id and
 * temperature string; refresh reads them on the next draw. Until the first weather callback the
 * card shows the placeholder "32°" and loads icon id 0. onDailyLoaded and onReset do nothing, so
 * daily data has no effect on this widget.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.Locale;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.IconMapper;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

public final class CompactDateTempWidget extends WidgetCanvas implements WidgetParts, WidgetRenderer {
    private Paint middlePaint;
    private Paint bottomPaint;
    private TextPaint tempPaint;
    private Paint cardPaint;
    private DateFormatter dateFormat;
    private RectF iconArea;
    private CornerPathEffect cornerEffect;
    private Bitmap iconBitmap;
    private TextPaint titlePaint;
    private RectF bottomRect;
    private static final int shadowColor = Color.parseColor("#3f000000");
    private RectF middleRect;
    private Typeface typeface;
    private static final int greyColor = Color.parseColor("#BDBDBD");
    private static final int lightColor = Color.parseColor("#fafafa");
    private String infoText;
    private static final int darkTextColor = Color.parseColor("#212121");
    private RectF cardRect;
    private int iconRes;
    private static final int translucentDarkAltColor = Color.parseColor("#8b212121");
    private float baseY;
    private Paint iconPaint;
    private static final int translucentDarkColor = Color.parseColor("#8b212121");
    private TextPaint infoPaint;
    private String temperatureText;

    public CompactDateTempWidget() {
        // 1080x250 surface; all layout below is derived from these sizes.
        this(1080, 250);
    }

    private CompactDateTempWidget(int width, int height) {
        super(width, height);
        cardPaint = createFillPaint(darkTextColor);
        bottomPaint = createFillPaint(translucentDarkAltColor);
        middlePaint = createFillPaint(translucentDarkColor);

        // Define layout boundaries
        cardRect = new RectF(60, 10, getSurfaceWidth() - 10 - 50, getSurfaceHeight() * 0.82f - 10);
        // Each layer is inset 30 px per side from the one above and starts at its vertical centre.
        // For 1080x250: card 60..1020 x 10..195, middle 90..990 x 102.5..217.5, bottom 120..960 x
        // 160..240.
        middleRect = new RectF(cardRect.left + 10 + 50 - 30, cardRect.centerY(), cardRect.right + 30 - 10 - 50, getSurfaceHeight() * 0.91f - 10);
        bottomRect = new RectF(middleRect.left + 10 + 50 - 30, middleRect.centerY(), middleRect.right + 30 - 10 - 50, getSurfaceHeight() - 10);

        // Apply corner styling
        cornerEffect = new CornerPathEffect(25);
        // One CornerPathEffect of radius 25 is shared by all three paints, so the layers get
        // matching corners.
        cardPaint.setPathEffect(cornerEffect);
        bottomPaint.setPathEffect(cornerEffect);
        middlePaint.setPathEffect(cornerEffect);

        // Apply shadow styling
        cardPaint.setShadowLayer(8, 0, 3, shadowColor);
        bottomPaint.setShadowLayer(8, 0, 3, shadowColor);
        middlePaint.setShadowLayer(8, 0, 3, shadowColor);

        // Icon area configuration
        iconArea = new RectF(cardRect.right - cardRect.height() - 20 + 30, cardRect.top + 30, cardRect.right - 20 - 30, cardRect.bottom - 30);
        temperatureText = "32°";

        typeface = loadTypeface("roboto-black.ttf");
        tempPaint = createTextPaintDefault(lightColor, 100);
        titlePaint = createTextPaintDefault(lightColor, 40);
        infoPaint = createTextPaintDefault(greyColor, 30);

        tempPaint.setTypeface(typeface);
        titlePaint.setTypeface(typeface);
        infoPaint.setTypeface(typeface);

        dateFormat = new DateFormatter("EEE d", Locale.getDefault());
        // Shared reference line: the "INFO" label sits on it and the time/date line hangs 5 px
        // below it (90 and 95 when the half height is 125).
        baseY = getHalfHeight() - 35;
        iconPaint = createFillPaint(COLOR_WHITE);
    }

    @Override
    public void refresh() {
        // Drawn back to front so the card overlaps the two layers and hides their upper halves.
        drawRect(bottomRect, bottomPaint);
        drawRect(middleRect, middlePaint);
        drawRect(cardRect, cardPaint);
        // Right-aligned 40 px left of the icon area, vertically centred on the card.
        drawAlignedText(temperatureText, Alignment.RIGHT_CENTER, iconArea.left - 40, cardRect.centerY(), tempPaint);

        // The date part comes from the "EEE d" pattern in the default locale, upper-cased, for
        // example "MON 3".
        infoText = formatTime(":") + " | " + dateFormat.formatNow().toUpperCase();
        drawAlignedText("INFO", Alignment.BOTTOM_LEFT, cardRect.left + 50, baseY, infoPaint);
        drawAlignedText(infoText, Alignment.TOP_LEFT, cardRect.left + 50, baseY + 5, titlePaint);

        // The bitmap is loaded again on every refresh from whichever id was stored last.
        iconBitmap = loadBitmap(iconRes);
        drawBitmap(iconBitmap, null, iconArea, iconPaint);
    }

    @Override
    public void onCurrentWeather(CurrentWeather currentData) {
        // Only updates fields; nothing is drawn until the next refresh.
        iconRes = currentData.getClimaconId(IconMapper.IconStyle.MATERIAL);
        temperatureText = currentData.getTemperature() + "°";
    }

    @Override
    public void onDailyLoaded(DailyResponse dailyData) {
    }

    @Override
    public WidgetUpdate[] getParts() {
        // A single part covering the whole surface, keyed "b1".
        return new WidgetUpdate[]{new WidgetUpdate(0, 0, getSurfaceWidth(), getSurfaceHeight(), "b1")};
    }

    @Override
    public void onReset() {
    }
}
