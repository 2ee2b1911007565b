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

    private int temperature;

    private float cursorY;

    private RectF leftCard;
    private RectF rightCard;

    /**
     * Starts 40 pixels above the surface top. Its bottom edge at 200 anchors the dividers below.
     */
    private RectF topRect = new RectF(getHalfWidth() - 120, -40 , getHalfWidth() + 120, 200);

    private Rect dividerTop;
    private Rect dividerBottom;

    private String conditionText;
    private String temperatureText;
    private String dateLine;

    private String dayName;
    private String nextDayName;

    private TextPaint bigPaint = createTextPaintDefault(COLOR_WHITE, 50);
    private TextPaint smallPaint = createTextPaintDefault(COLOR_WHITE, 75);

    private Paint linePaint = createFillPaint(COLOR_WHITE);
    private Paint leftPaint = createFillPaint(COLOR_WHITE);
    private Paint rightPaint = createFillPaint(COLOR_WHITE);

    private DateFormatter dateFormatter;
    private DateFormatter timeFormatter;

    private Rect textBounds13;

    private Typeface typeface = loadTypeface("product_sans.ttf");

    /**
     * Gradients are sized from the surface height, which the super call has already set.
     */
    private Shader leftGradient = new LinearGradient(0, 0, 0, getSurfaceHeight(), getBatteryIntent(), null, Shader.TileMode.MIRROR);
    private Shader rightGradient = new LinearGradient(0, 0, 0, getSurfaceHeight(), coolGradientColors(), null, Shader.TileMode.MIRROR);

    private static int[] getBatteryIntent() {
        return new int[]{Color.parseColor("#f86d6a"), Color.parseColor("#e89d5a")};
    }
    private static int[] coolGradientColors() {
        return new int[]{Color.parseColor("#60dfee"), Color.parseColor("#855fea")};
    }

    public WeatherWidget() {
        super(1080, 600);

        Matrix matrix = new Matrix();
        // Rotating by 90 degrees turns the vertical gradient horizontal. MIRROR tiling repeats it
        // back and forth past its length.
        matrix.setRotate(90f);
        leftGradient.setLocalMatrix(matrix);
        rightGradient.setLocalMatrix(matrix);

        leftPaint.setShader(leftGradient);
        rightPaint.setShader(rightGradient);

        // 400 wide and 10 tall, 50 above topRect's bottom: y runs from 150 to 160.
        dividerTop = new Rect((int)(getHalfWidth() - 200), (int)topRect.bottom - 50,
                (int)(getHalfWidth() + 200), ((int)topRect.bottom - 50) + 10);

        // 600 wide and 10 tall, 20 below dividerTop: y runs from 180 to 190.
        dividerBottom = new Rect((int)(getHalfWidth() - 300), dividerTop.bottom + 20,
                (int)(getHalfWidth() + 300), (dividerTop.bottom+20) + 10);

        dateFormatter = new DateFormatter("EEEE, dd MMMM,");

        timeFormatter = new DateFormatter("HH");
        timeFormatter.setSeparator(":");

        textBounds13 = new Rect();

        // Drawn until onCurrentWeather replaces them.
        conditionText = "Partly Cloudy";
        temperatureText = "18°";

        // Two 350 by 170 cards sit on the bottom edge, 100 apart, centered horizontally.
        leftCard = new RectF((getHalfWidth() - 50) - 350, getSurfaceHeight() - 170,
                                (getHalfWidth() - 50), getSurfaceHeight());

        rightCard = new RectF((getHalfWidth() + 50), getSurfaceHeight() - 170,
                (getHalfWidth() + 50) + 350, getSurfaceHeight());
    }

    @Override
    public void refresh() {

        drawDrawableInRectF(temperature, COLOR_WHITE, topRect);

        drawRect(dividerTop, linePaint);
        drawRect(dividerBottom, linePaint);

        // Text starts 25 below the lower divider. Each line advances cursorY by its measured
        // height (plus 10 after the first) before drawing. BOTTOM_LEFT places the line's bottom at
        // cursorY.
        cursorY = dividerBottom.bottom + 25;

        dateLine = "Today is " + dateFormatter.formatNow();

        bigPaint.getTextBounds(dateLine, 0, dateLine.length(), textBounds13);
        cursorY += textBounds13.height();

        // Subtracting half the measured width centers the line.
        drawAlignedText(dateLine, Alignment.BOTTOM_LEFT, (getHalfWidth() - (textBounds13.width()/2)),
                cursorY, bigPaint);

        String weatherLine = "the weather is " + conditionText;

        bigPaint.getTextBounds(weatherLine, 0, weatherLine.length(), textBounds13);
        cursorY += textBounds13.height() + 10;

        drawAlignedText(weatherLine, Alignment.BOTTOM_LEFT, (getHalfWidth() - (textBounds13.width()/2)),
                cursorY, bigPaint);

        String temperatureLine = " and the temperature is " + temperatureText;

        bigPaint.getTextBounds(temperatureLine, 0, temperatureLine.length(), textBounds13);
        cursorY += textBounds13.height() + 10;

        drawAlignedText(temperatureLine, Alignment.BOTTOM_LEFT, (getHalfWidth() - (textBounds13.width()/2)),
                cursorY, bigPaint);

        drawRoundRectOutline(leftCard, 10, 150, 160, leftPaint);

        drawRoundRect(rightCard, 150, 150, rightPaint);

        // The left card shows the battery percent and the right card the time.
        dayName = getBatteryPercent();
        nextDayName = timeFormatter.formatClock();

        drawAlignedText(dayName, Alignment.CENTER,
                leftCard.centerX(), leftCard.centerY(), smallPaint);

        drawAlignedText(nextDayName, Alignment.CENTER,
                rightCard.centerX(), rightCard.centerY(), smallPaint);

    }

    @Override
    public void onReset() {
    }

    @Override
    public void onCurrentWeather(CurrentWeather weather) {
        this.temperature = weather.getDefaultIcon();
        conditionText = weather.getSummary();
        // The degree sign is appended to the raw temperature value.
        temperatureText = weather.getTemperature() + "°";
    }

    @Override
    public void onDailyLoaded(DailyResponse response) {
    }

}
