/*
 * Draws the abbreviated weekday as letter-spaced outlined text, with a stroked bar below it and
 * the hour text spaced over the bar, all painted with one shared two-color gradient. Horizontal
 * positions are centered from measureSpacedText results in the shared textBounds Rect, and
 * vertical positions are fixed around y 550.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.Locale;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.dd.com.overdrop.util.DateFormatter;

public final class GradientClockLayout extends WidgetCanvas {

    private Paint barPaint = createStrokePaintDefault(COLOR_WHITE, 15);
    private Paint clearPaint = createFillPaintWithMode(COLOR_WHITE, 1);
    private TextPaint hourPaint;
    private TextPaint weekdayPaint;
    private DateFormatter hourFormat = new DateFormatter("HH", Locale.getDefault());
    private DateFormatter weekdayFormat = new DateFormatter("EEE", Locale.getDefault());
    private String weekdayText;
    private int textX;
    private int barHeight;
    private int textY;
    private String hourText;
    private Shader gradientShader;
    private Typeface font;
    private Rect textBounds;

    public GradientClockLayout() {
        this(720, 720);
    }

    private GradientClockLayout(int width, int height) {
        super(width, height);
        hourFormat.setSeparator("");
        hourPaint = createTextPaintDefault(COLOR_WHITE, 100);
        weekdayPaint = createTextPaintDefault(COLOR_WHITE, 720);
        textBounds = new Rect();
        hourPaint.setStyle(Paint.Style.STROKE);
        hourPaint.setStrokeWidth(5);
        weekdayPaint.setStyle(Paint.Style.STROKE);
        weekdayPaint.setStrokeWidth(15);
        barHeight = 140;
        font = loadTypeface("higher.ttf");
        hourPaint.setTypeface(font);
        weekdayPaint.setTypeface(font);
    }

    private static int[] getGradientColors() {
        return new int[]{Color.parseColor("#FC466B"), Color.parseColor("#3F5EFB")};
    }

    @Override
    public void refresh() {
        // Built once on the first refresh and reused; the same shader goes to the hour, weekday
        // and bar paints so they share one gradient.
        if (gradientShader == null) {
            // This is a vertical gradient from y 0 to the surface height; rotating its local
            // matrix by 90 degrees turns the vector (0, h) into (−h, 0), a horizontal run, and
            // MIRROR reflects it back across the positive x range.
            gradientShader = new LinearGradient(0, 0, 0, getSurfaceHeight(), getGradientColors(), null,
                    Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            gradientShader.setLocalMatrix(matrix);
            hourPaint.setShader(gradientShader);
            weekdayPaint.setShader(gradientShader);
            barPaint.setShader(gradientShader);
        }
        weekdayText = weekdayFormat.formatNow();
        measureSpacedText(weekdayText, 25, textBounds, weekdayPaint);
        // Centers the spaced weekday, e.g. a 500 px wide word on the 720 px surface gives x 110.
        textX = (getSurfaceWidth() - textBounds.width()) / 2;
        textY = (int) ((getSurfaceHeight() - textBounds.height()) / 2f);
        drawSpacedText(weekdayText, textX, 550, 25, weekdayPaint);
        // The bar runs from y 570 to 710 (550 + 20 + barHeight) and is 4 px narrower than the
        // measured weekday.
        drawRect(textX, 550 + 20, textX + textBounds.width() - 4, 550 + 20 + barHeight, barPaint);
        hourText = hourFormat.formatClock();
        measureSpacedText(hourText, 25, textBounds, hourPaint);
        textX = (getSurfaceWidth() - textBounds.width()) / 2;
        // Example: hour text 60 px tall gives (140 + 60) / 2 = 100, so it is drawn at y 650,
        // inside the bar's 570 to 710 span.
        textY = (barHeight + textBounds.height()) / 2;
        drawSpacedText(hourText, textX, (textY + 550), 25, hourPaint);
    }
}
