/*
 * Draws a two-card strip on a 1920 by 320 surface. The left card shows "Search". The right card
 * shows a weather icon, a condition line just above its center and a min/max line just below. Both
 * cards share one horizontal gradient paint. The callbacks store the icon, condition and range and
 * ignore null input, and refresh draws from the stored values. getParts reports only the search
 * card.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;
import widget.dd.com.overdrop.weather.api.json.DailyWeather;

public final class SearchWidget extends WidgetCanvas implements WidgetParts, WidgetRenderer {

    /**
     * Field initializers run after super(1920, 320), so both cards are 320 high. searchRect spans
     * x 0–576 and weatherRect x 626–1920.
     */
    private RectF searchRect = new RectF(0, 0, 576, getSurfaceHeight());
    private RectF weatherRect = new RectF(searchRect.right + 50, 0, getSurfaceWidth(), getSurfaceHeight());

    private Paint cardPaint;
    private TextPaint searchPaint;
    private TextPaint textPaint;
    private String conditionText;
    private String rangeText;
    /**
     * The gradient spans the full surface width, so the two cards show different parts of one
     * continuous gradient.
     */
    private Shader gradientShader = new LinearGradient(0, 0, getSurfaceWidth(), 0, gradientColors(), null, Shader.TileMode.MIRROR);
    private Rect iconRect;
    private int weatherIcon;

    public SearchWidget() {
        super(1920, 320);

        // An identity matrix leaves the gradient where it is.
        gradientShader.setLocalMatrix(new Matrix());
        cardPaint = createFillPaint(COLOR_WHITE);
        cardPaint.setShader(gradientShader);

        searchPaint = createTextPaintDefault(COLOR_WHITE, 100);
        textPaint = createTextPaintDefault(COLOR_WHITE, 80);

        int iconLeft = (int) (weatherRect.left + 50);
        // The icon is a 320 px square starting 50 px inside the weather card, spanning x 676–996.
        iconRect = new Rect(iconLeft, 0, iconLeft + getSurfaceHeight(), getSurfaceHeight());

        conditionText = "Partly Cloudy, 15°";
        rangeText = "Min: 10° Max: 17°";
    }

    private static int[] gradientColors() {
        return new int[]{Color.parseColor("#f86d6a"), Color.parseColor("#e89d5a")};
    }

    @Override
    public void refresh() {
        drawRoundRectOutline(searchRect, 30, 200f, 210f, cardPaint);
        drawRoundRectOutline(weatherRect, 30, 200f, 210f, cardPaint);
        drawAlignedText("Search", Alignment.CENTER, searchRect.centerX(), searchRect.centerY(), searchPaint);
        drawDrawable(weatherIcon, COLOR_WHITE, iconRect);
        // Both lines start at the icon's right edge, x 996. The condition's bottom sits 10 px
        // above the card center (y 160) and the range's top 10 px below it.
        drawAlignedText(conditionText, Alignment.BOTTOM_LEFT, iconRect.right, weatherRect.centerY() - 10, textPaint);
        drawAlignedText(rangeText, Alignment.TOP_LEFT, iconRect.right, weatherRect.centerY() + 10, textPaint);
    }

    @Override
    public void onCurrentWeather(CurrentWeather current) {
        // A null update keeps the previous text, and weatherIcon stays 0 until the first non-null
        // update.
        if (current != null) {
            this.weatherIcon = current.getDefaultIcon();
            this.conditionText = current.getSummary() + ", " + current.getTemperature() + "°";
        }
    }

    @Override
    public void onDailyLoaded(DailyResponse daily) {
        if (daily != null) {
            // Only the first daily entry supplies the range; get(0) throws if the list is empty.
            DailyWeather weather = daily.getData().get(0);
            this.rangeText = "Min:" + weather.getTemperatureMin() + "° Max:" + weather.getTemperatureMax() + "°";
        }
    }

    @Override
    public WidgetUpdate[] getParts() {
        // Only the search card is reported, under key a1; the weather card has no part of its own.
        return new WidgetUpdate[]{
                new WidgetUpdate(searchRect, "a1")
        };
    }

    @Override
    public void onReset() {

    }
}
