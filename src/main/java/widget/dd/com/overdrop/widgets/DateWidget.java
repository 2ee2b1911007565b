/*
 * Draws one horizontally centered row on a 1080 by 105 canvas: the formatted date ending in a bar,
 * a weather icon, then the temperature. refresh measures the date and temperature to center the
 * row, places the icon after the date and the temperature after the icon, and shifts everything up
 * 15 pixels. onCurrentWeather supplies the icon and temperature for later refreshes. getParts
 * splits the row into a date region and an icon-plus-temperature region from the last layout.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.IconMapper;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

import java.util.Locale;

public final class DateWidget extends WidgetCanvas implements WidgetParts, WidgetRenderer {

    private static final int shadowColor = Color.parseColor("#79000000");

    private int startX, dateWidth, dateHeight, iconId;

    private TextPaint dateTextPaint = createTextPaintDefault(COLOR_WHITE, 75);
    private Paint iconPaint;

    private DateFormatter dateFormat;
    private String temperatureText;

    private Rect textBounds;
    private Rect iconBounds;

    public DateWidget() {
        this(1080, 105);
    }

    private DateWidget(int width, int height) {
        super(width, height);
        dateTextPaint.setShadowLayer(7f, 0f, 0f, shadowColor);
        iconPaint = createFillPaint(COLOR_WHITE);
        textBounds = new Rect();
        iconBounds = new Rect();
        temperatureText = " 26°";
        dateFormat = new DateFormatter("EEEE, MMM d |", Locale.getDefault());
    }

    /**
     * Handle rendering
     */
    @Override
    public void refresh() {

        // restore at the end undoes the translate, so the 15-pixel upward shift stays within this
        // refresh.
        save();
        translate(0f, -15f);
        String text = dateFormat.formatNow();

        dateTextPaint.getTextBounds(text, 0, text.length(), textBounds);
        dateWidth = textBounds.width();
        dateHeight = textBounds.height();

        // Row width is date + 50 gap + 80 icon + temperature. For example, a 500-wide date and a
        // 100-wide temperature give 730, so startX = (1080 - 730) / 2 = 175.
        int rowWidth = dateWidth + 80 + 50;

        dateTextPaint.getTextBounds(temperatureText, 0, temperatureText.length(), textBounds);

        rowWidth = rowWidth + textBounds.width();
        startX = (getSurfaceWidth() - rowWidth) / 2;

        // The baseline sits half the date height below mid-height, centering the date text
        // vertically.
        int baselineY = (int) getHalfHeight() + dateHeight / 2;

        drawText(
                text,
                startX,
                baselineY,
                dateTextPaint
        );

        Bitmap bitmap = loadBitmap(iconId);

        // An 80 by 80 box nudged 10 left and 10 down; with startX 175 and a 500-wide date it spans
        // x 715 to 795.
        iconBounds = new Rect(
                startX + dateWidth + 50 - 10,
                getSurfaceHeight() / 2 - 40 + 10,
                startX + dateWidth + 50 + 80 - 10,
                getSurfaceHeight() / 2 + 40 + 10
        );
        drawBitmap(bitmap, null, iconBounds, iconPaint);

        drawText(
                temperatureText,
                iconBounds.right,
                baselineY,
                dateTextPaint
        );

        restore();
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onCurrentWeather(CurrentWeather weather) {
        iconId = weather.getClimaconId(IconMapper.IconStyle.MATERIAL);
        // The leading space separates the value from the icon, because the text starts exactly at
        // the icon's right edge.
        temperatureText = " " + weather.getTemperature() + "°";

    }

    @Override
    public void onDailyLoaded(DailyResponse weather) {

    }

    @Override
    public WidgetUpdate[] getParts() {

        // Uses layout values from the last refresh. Before the first refresh they are zero and
        // iconBounds is empty. textBounds then holds the temperature bounds.
        return new WidgetUpdate[]{
                new WidgetUpdate(new Rect(startX, 0, startX + dateWidth, getSurfaceHeight()), "d1"),
                new WidgetUpdate(new Rect(iconBounds.left, 0, iconBounds.right + 10 + textBounds.width(), getSurfaceHeight()), "b1")
        };
    }

}
