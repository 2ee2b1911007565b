/*
 * Draws a weather summary on a 1080 by 600 surface. A weather icon sits at the top center, above
 * two white divider bars. Below them, three sentences are each centered and stacked by their
 * measured heights. At the bottom, two gradient cards show the battery level and the time. Until
 * onCurrentWeather supplies real values, the constructor's placeholder condition and temperature
 * are shown. Each refresh rebuilds the date, battery and time strings and the running vertical
 * position.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

/**
 * A weather widget
 */

public final class WeatherWidget extends WidgetCanvas implements WidgetRenderer {

    private int weatherIcon;

    /**
     * The running bottom edge for the stacked sentences. It is reset on every refresh.
     */
    private float cursorY;

    private RectF leftCard;
    private RectF rightCard;

    /**
     * The icon box is 240 wide and runs from 40 above the top edge down to y=200.
     */
    private RectF topRect = new RectF(getHalfWidth() - 120, -40 , getHalfWidth() + 120, 200);

    private Rect dividerTop;
    private Rect dividerBottom;

    private String conditionText;
    private String temperatureText;
    private String dateLine;

    private String batteryText;
    private String timeText;

    private TextPaint sentencePaint = createTextPaintDefault(COLOR_WHITE, 50);
    private TextPaint cardTextPaint = createTextPaintDefault(COLOR_WHITE, 75);

    private Paint linePaint = createFillPaint(COLOR_WHITE);
    private Paint leftPaint = createFillPaint(COLOR_WHITE);
    private Paint rightPaint = createFillPaint(COLOR_WHITE);

    private DateFormatter dateFormatter;
    private DateFormatter timeFormatter;

    private Rect textBounds;

    private Typeface typeface = loadTypeface("product_sans.ttf");

    /**
     * Each gradient runs vertically over the full surface height and mirrors beyond its ends. The
     * constructor then rotates both.
     */
    private Shader leftGradient = new LinearGradient(0, 0, 0, getSurfaceHeight(), warmGradientColors(), null, Shader.TileMode.MIRROR);
    private Shader rightGradient = new LinearGradient(0, 0, 0, getSurfaceHeight(), coolGradientColors(), null, Shader.TileMode.MIRROR);

    private static int[] warmGradientColors() {
        return new int[]{Color.parseColor("#f86d6a"), Color.parseColor("#e89d5a")};
    }
    private static int[] coolGradientColors() {
        return new int[]{Color.parseColor("#60dfee"), Color.parseColor("#855fea")};
    }

    public WeatherWidget() {
        super(1080, 600);

        // A 90-degree rotation makes both gradient axes horizontal, so the colors change across
        // each card's width.
        Matrix matrix = new Matrix();
        matrix.setRotate(90f);
        leftGradient.setLocalMatrix(matrix);
        rightGradient.setLocalMatrix(matrix);

        leftPaint.setShader(leftGradient);
        rightPaint.setShader(rightGradient);

        // The top divider is 400 wide and 10 tall, starting 50 above the icon box's bottom (y 150
        // to 160). The bottom divider is 600 wide and sits 20 below it (y 180 to 190).
        dividerTop = new Rect((int)(getHalfWidth() - 200), (int)topRect.bottom - 50,
                (int)(getHalfWidth() + 200), ((int)topRect.bottom - 50) + 10);

        dividerBottom = new Rect((int)(getHalfWidth() - 300), dividerTop.bottom + 20,
                (int)(getHalfWidth() + 300), (dividerTop.bottom+20) + 10);

        dateFormatter = new DateFormatter("EEEE, dd MMMM,");

        timeFormatter = new DateFormatter("HH");
        timeFormatter.setSeparator(":");

        textBounds = new Rect();

        // Placeholder text shown until the first weather report arrives.
        conditionText = "Partly Cloudy";
        temperatureText = "18°";

        // Each card is 350 by 170 and rests on the bottom edge. The two are 100 apart around the
        // center line.
        leftCard = new RectF((getHalfWidth() - 50) - 350, getSurfaceHeight() - 170,
                                (getHalfWidth() - 50), getSurfaceHeight());

        rightCard = new RectF((getHalfWidth() + 50), getSurfaceHeight() - 170,
                (getHalfWidth() + 50) + 350, getSurfaceHeight());
    }

    @Override
    public void refresh() {

        drawDrawableInRectF(weatherIcon, COLOR_WHITE, topRect);

        drawRect(dividerTop, linePaint);
        drawRect(dividerBottom, linePaint);

        // The first sentence's bottom edge is placed 25 below the lower divider plus the
        // sentence's own height, so its top clears the divider by 25 (y 215 before adding the
        // height).
        cursorY = dividerBottom.bottom + 25;

        dateLine = "Today is " + dateFormatter.formatNow();

        sentencePaint.getTextBounds(dateLine, 0, dateLine.length(), textBounds);
        // cursorY grows by the text height before drawing, because BOTTOM_LEFT puts the line's
        // bottom at cursorY. Starting x = half width minus half the text width centers each line.
        cursorY += textBounds.height();

        drawAlignedText(dateLine, Alignment.BOTTOM_LEFT, (getHalfWidth() - (textBounds.width()/2)),
                cursorY, sentencePaint);

        String weatherLine = "the weather is " + conditionText;

        sentencePaint.getTextBounds(weatherLine, 0, weatherLine.length(), textBounds);
        // Later lines add 10 units of spacing on top of their own height.
        cursorY += textBounds.height() + 10;

        drawAlignedText(weatherLine, Alignment.BOTTOM_LEFT, (getHalfWidth() - (textBounds.width()/2)),
                cursorY, sentencePaint);

        String temperatureLine = " and the weatherIcon is " + temperatureText;

        sentencePaint.getTextBounds(temperatureLine, 0, temperatureLine.length(), textBounds);
        cursorY += textBounds.height() + 10;

        drawAlignedText(temperatureLine, Alignment.BOTTOM_LEFT, (getHalfWidth() - (textBounds.width()/2)),
                cursorY, sentencePaint);

        // The left card is drawn with the outline helper and the right card is filled. Each uses
        // its own gradient paint.
        drawRoundRectOutline(leftCard, 10, 150, 160, leftPaint);

        drawRoundRect(rightCard, 150, 150, rightPaint);

        // Battery and time are read again on every refresh. They do not come from the weather
        // callback.
        batteryText = getBatteryPercent();
        timeText = timeFormatter.formatClock();

        drawAlignedText(batteryText, Alignment.CENTER,
                leftCard.centerX(), leftCard.centerY(), cardTextPaint);

        drawAlignedText(timeText, Alignment.CENTER,
                rightCard.centerX(), rightCard.centerY(), cardTextPaint);

    }

    @Override
    public void onReset() {
    }

    @Override
    public void onCurrentWeather(CurrentWeather weather) {
        this.weatherIcon = weather.getDefaultIcon();
        conditionText = weather.getSummary();
        // The degree sign is appended to the reported temperature. This replaces the "18°"
        // placeholder.
        temperatureText = weather.getTemperature() + "°";
    }

    @Override
    public void onDailyLoaded(DailyResponse response) {
    }

}
