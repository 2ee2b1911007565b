/*
 * Draws a huge weekday initial behind the centred time words and date, and fills that initial with
 * a two-colour gradient. The gradient is built once, on the first refresh, and then stays on the
 * initial's paint for every later refresh.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.dd.com.overdrop.util.DateFormatter;

public final class GradientClockWidget extends WidgetCanvas {

    private String timeText;
    private String dateText;
    private String dayInitial;

    private TextPaint hourPaint = createTextPaintDefault(COLOR_WHITE, 133);
    private TextPaint datePaint = createTextPaintDefault(COLOR_WHITE, 53);
    private TextPaint initialPaint = createTextPaintDefault(COLOR_WHITE, 1067);

    private DateFormatter hourFormat;
    private DateFormatter minuteFormat;
    private DateFormatter dateFormat;
    private DateFormatter dayFormat;

    private Typeface boldTypeface;
    private Typeface lightTypeface;
    /**
     * Null until the first refresh; the null check there turns the shader setup into a one-time
     * step.
     */
    private Shader gradient;

    public GradientClockWidget() {
        this(1920, 853);
    }

    private GradientClockWidget(int width, int height) {
        super(width, height);

        hourFormat = new DateFormatter("HH");
        minuteFormat = new DateFormatter("mm");
        dateFormat = new DateFormatter("MMMM dd, EEEE");
        dayFormat = new DateFormatter("EEEE");

        boldTypeface = loadTypeface("league_spartan_bold.otf");
        lightTypeface = loadTypeface("timber.otf");

        hourPaint.setTypeface(boldTypeface);
        datePaint.setTypeface(boldTypeface);
        initialPaint.setTypeface(lightTypeface);
    }

    private static int[] gradientColors() {
        return new int[]{Color.parseColor("#ef32d9"), Color.parseColor("#89fffd")};
    }

    @Override
    public void refresh() {
        if (gradient == null) {
            // The gradient runs vertically over the surface height. The 90 degree local rotation
            // about the origin turns it to run along x. MIRROR tiling reflects it to cover the
            // width past that length.
            gradient = new LinearGradient(0.0f, 0.0f, 0.0f, getSurfaceHeight(),
                    gradientColors(), null, Shader.TileMode.MIRROR);

            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            gradient.setLocalMatrix(matrix);
            // Only the initial's paint gets the shader; the time and date stay plain white.
            initialPaint.setShader(gradient);
        }

        dayInitial = dayFormat.formatNow().substring(0, 1).toLowerCase();
        drawAlignedText(dayInitial, Alignment.CENTER, getHalfWidth(), getHalfHeight(), initialPaint);

        timeText = getHourLabelFromString(hourFormat.formatNow()) + " " +
                getMinuteLabel(minuteFormat.formatNow());
        drawAlignedText(timeText, Alignment.CENTER, getHalfWidth(), getHalfHeight() - 67, hourPaint);

        dateText = dateFormat.formatNow();
        drawAlignedText(dateText, Alignment.CENTER, getHalfWidth(), getHalfHeight() - 67 + 133, datePaint);
    }
}
