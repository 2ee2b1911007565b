/*
 * Draws a white rounded card over two stacked translucent-white layers, showing the current
 * temperature, a weather icon and a time | date line. The layout matches the dark compact card;
 * only the paints and text colours differ. onCurrentWeather stores the icon id and temperature for
 * the next refresh. Until it runs, "32°" and icon id 0 are used. Daily data and reset are ignored.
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

public final class DateTempWidget extends WidgetCanvas implements WidgetParts, WidgetRenderer {
    private Paint highlightPaint;
    private CornerPathEffect cornerEffect;
    private String temperatureText;
    private Typeface typeface;
    private static final int shadowColor = Color.parseColor("#3f000000");
    private int iconRes;
    private TextPaint tempPaint;
    private static final int darkGreyColor = Color.parseColor("#424242");
    private static final int greyColor = Color.parseColor("#BDBDBD");
    private String infoText;
    private TextPaint titlePaint;
    private Paint cardPaint;
    private DateFormatter dateFormat;
    private RectF iconArea;
    private float baseY;
    private RectF cardRect;
    private Paint iconPaint;
    private static final int translucentWhiteColor = Color.parseColor("#b7ffffff");
    private RectF bottomRect;
    private RectF middleRect;
    private Bitmap iconBitmap;
    private TextPaint infoPaint;

    public DateTempWidget() {
        // 1080x250 surface; the rectangles below are computed from it.
        this(1080, 250);
    }

    private DateTempWidget(int width, int height) {
        super(width, height);
        cardPaint = createFillPaint(COLOR_WHITE);
        // The one translucent paint is used for both lower layers, so they differ only where they
        // overlap each other.
        highlightPaint = createFillPaint(translucentWhiteColor);
        cardRect = new RectF(60, 10, getSurfaceWidth() - 10 - 50, getSurfaceHeight() * 0.82f - 10);
        // 30 px narrower per side than the card, starting at its vertical centre; the bottom layer
        // repeats the step from this one (for 250 px: tops 10, 102.5, 160 and bottoms 195, 217.5,
        // 240).
        middleRect = new RectF(cardRect.left + 10 + 50 - 30, cardRect.centerY(), cardRect.right + 30 - 10 - 50, getSurfaceHeight() * 0.91f - 10);
        bottomRect = new RectF(middleRect.left + 10 + 50 - 30, middleRect.centerY(), middleRect.right + 30 - 10 - 50, getSurfaceHeight() - 10);
        cornerEffect = new CornerPathEffect(25);
        cardPaint.setPathEffect(cornerEffect);
        highlightPaint.setPathEffect(cornerEffect);
        // Blur 8 with a 3 px downward offset gives the lifted look on both paints.
        cardPaint.setShadowLayer(8, 0, 3, shadowColor);
        highlightPaint.setShadowLayer(8, 0, 3, shadowColor);
        // A 125 px square at the card's right end (845..970 x 40..165).
        iconArea = new RectF(cardRect.right - cardRect.height() - 20 + 30, cardRect.top + 30, cardRect.right - 20 - 30, cardRect.bottom - 30);
        temperatureText = "32°";
        typeface = loadTypeface("roboto-black.ttf");
        tempPaint = createTextPaintDefault(darkGreyColor, 100);
        titlePaint = createTextPaintDefault(darkGreyColor, 40);
        infoPaint = createTextPaintDefault(greyColor, 30);
        tempPaint.setTypeface(typeface);
        titlePaint.setTypeface(typeface);
        infoPaint.setTypeface(typeface);
        dateFormat = new DateFormatter("EEE d", Locale.getDefault());
        // "INFO" sits on this line and the time/date text starts 5 px below it.
        baseY = getHalfHeight() - 35;
        iconPaint = createFillPaint(COLOR_WHITE);
    }

    @Override
    public void refresh() {
        // Back to front: the card is drawn last so it covers the upper halves of the layers.
        drawRect(bottomRect, highlightPaint);
        drawRect(middleRect, highlightPaint);
        drawRect(cardRect, cardPaint);
        // Temperature ends 40 px left of the icon, vertically centred on the card.
        drawAlignedText(temperatureText, Alignment.RIGHT_CENTER, iconArea.left - 40, cardRect.centerY(), tempPaint);
        infoText = formatTime(":") + " | " + dateFormat.formatNow().toUpperCase();
        drawAlignedText("INFO", Alignment.BOTTOM_LEFT, cardRect.left + 50, baseY, infoPaint);
        drawAlignedText(infoText, Alignment.TOP_LEFT, cardRect.left + 50, baseY + 5, titlePaint);
        // iconRes is 0 until onCurrentWeather has run; the bitmap is reloaded on each refresh.
        iconBitmap = loadBitmap(iconRes);
        drawBitmap(iconBitmap, null, iconArea, iconPaint);
    }

    @Override
    public void onCurrentWeather(CurrentWeather weatherData) {
        // Fields only; the new values appear on the next refresh.
        iconRes = weatherData.getClimaconId(IconMapper.IconStyle.MATERIAL);
        temperatureText = weatherData.getTemperature() + "°";
    }

    @Override
    public void onDailyLoaded(DailyResponse dailyData) {
    }

    @Override
    public WidgetUpdate[] getParts() {
        // One part for the whole surface, keyed "b1".
        return new WidgetUpdate[]{new WidgetUpdate(0, 0, getSurfaceWidth(), getSurfaceHeight(), "b1")};
    }

    @Override
    public void onReset() {
    }
}
