/*
 * Draws a left panel one third of the surface wide, filled with a two-color gradient and showing
 * the day of month in large type. To its right is a column: the hour label, the minute label, a
 * fading divider line, the weekday and month, and a weather summary. Both shaders are created on
 * the first refresh and reused after that. Each row is placed by advancing cursorY by a fixed gap
 * plus the row's measured height. Until onCurrentWeather runs, the summary reads "PARTLY CLOUDY".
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

public final class GradientClockWidget2 extends WidgetCanvas implements WidgetRenderer
{
	private final Paint gradientPaint;
	private final Paint fadePaint;
	private final TextPaint hourPaint;
	private final TextPaint minutePaint;
	private final TextPaint weatherPaint;
	private final TextPaint dateLinePaint;

	private final RectF frame;

    private final Typeface typeface;
    private final DateFormatter dayFormat;
	private final DateFormatter minuteFormat;
	private final DateFormatter hourFormat;
    private final DateFormatter dateFormat;

	private final Rect textBounds;
    private Shader gradientFill;
    private Shader gradientFade;
    private String dayLabel;
	private String hourLabel;
    private String minuteLabel;
	private String dateLine;
	private String weatherText;
	private float labelX;
	private float cursorY;

    public GradientClockWidget2()
    {
        // Default surface is 1920 by 640, so the panel is 640 px wide.
        this(960 * 2, 320 * 2);
    }

    private GradientClockWidget2(int width, int height)
    {
        super(width, height);
		gradientPaint = createFillPaint(COLOR_WHITE);
		fadePaint = createFillPaint(COLOR_WHITE);
        hourPaint = createTextPaintDefault(COLOR_WHITE, 40 * 3 + 13);
		minutePaint = createTextPaintDefault(COLOR_WHITE, 40 * 3 + 13);
		weatherPaint = createTextPaint(COLOR_WHITE, 60 * 4, 2);
		dateLinePaint = createTextPaintDefault(COLOR_WHITE, 40 + 26);

		// Frame
		frame = new RectF(0, 0, getSurfaceWidth() / 3f, getSurfaceHeight());
		// Text rows start 80 px right of the panel, at x = 720 by default.
		labelX = (int) frame.right + 80;

		dayFormat = new DateFormatter("dd");
		minuteFormat = new DateFormatter("mm");
		hourFormat = new DateFormatter("HH");
		dateFormat = new DateFormatter("EEEE, MMMM");
		textBounds = new Rect();
		weatherText = "Partly Cloudy".toUpperCase();
        typeface = loadTypeface("league_spartan_bold.otf");
        hourPaint.setTypeface(typeface);
		weatherPaint.setTypeface(typeface);
		minutePaint.setTypeface(typeface);
		dateLinePaint.setTypeface(typeface);
    }

    private static int[] gradientColors()
    {
        return new int[] { Color.parseColor("#4e54c8"), Color.parseColor("#8f94fb") };
    }

	private static int[] fadeColors() { return new int[] { Color.parseColor("#ffffff"), Color.parseColor("#00ffffff") }; }

    @Override
    public void refresh()
    {
        // The surface size never changes, so the shader is built once and kept on the paint.
        if (gradientFill == null)
        {
            // The gradient runs vertically over the surface height. Rotating its local matrix by
            // 90 degrees about the origin turns it to vary along x instead. MIRROR reflects the
            // colors back and forth past the 640 px length.
            gradientFill = new LinearGradient(0, 0, 0, getSurfaceHeight(), gradientColors(), null, Shader.TileMode.MIRROR);

            Matrix gradientMatrix = new Matrix();
            gradientMatrix.setRotate(90f);
            gradientFill.setLocalMatrix(gradientMatrix);
            gradientPaint.setShader(gradientFill);
        }

		if (gradientFade == null)
		{
			// Runs from (800, 0) to (80, 640) and gets the same 90-degree rotation. The second
			// color has zero alpha, so the divider line drawn with this paint fades from solid to
			// invisible along the gradient.
			gradientFade = new LinearGradient(480 + (80 * 4), 0, 80, getSurfaceHeight(), fadeColors(), null, Shader.TileMode.MIRROR);

			Matrix gradientMatrix = new Matrix();
			gradientMatrix.setRotate(90f);
			gradientFade.setLocalMatrix(gradientMatrix);
			fadePaint.setShader(gradientFade);
		}

		dayLabel = dayFormat.formatNow();

		drawRect(frame, gradientPaint);
		// weatherPaint draws the day number, anchored 80 px inside the panel's bottom-right
		// corner.
		drawAlignedText(dayLabel, Alignment.BOTTOM_RIGHT, frame.right - 80, frame.bottom - 80, weatherPaint);

		// Integer.valueOf throws NumberFormatException if formatHour returns anything but digits.
		hourLabel = getHourLabelOrOClock(Integer.valueOf(hourFormat.formatHour())).toUpperCase();
	    hourPaint.getTextBounds(hourLabel, 0, hourLabel.length(), textBounds);
		// Rows are bottom-aligned, so adding the row height to 80 puts the top of the hour label
		// about 80 px from the surface top.
		cursorY = 80 + textBounds.height();
		drawAlignedText(hourLabel, Alignment.BOTTOM_LEFT, labelX, cursorY, hourPaint);

		minuteLabel = getMinuteLabel(minuteFormat.formatNow()).toUpperCase();
		// textBounds is shared scratch. Each getTextBounds call overwrites it, so measure right
		// before reading height().
		hourPaint.getTextBounds(minuteLabel, 0, minuteLabel.length(), textBounds);
		// The minute label sits 53 px below the hour label. The rows that follow use 26 px gaps.
		cursorY += 53 + textBounds.height();
		drawAlignedText(minuteLabel, Alignment.BOTTOM_LEFT, labelX, cursorY, hourPaint);

		cursorY += 26;
		// A 3 px divider from labelX to the right edge, 26 px below the minutes.
		drawRect(labelX, cursorY, getSurfaceWidth(), cursorY + 3, fadePaint);

		dateLine = dateFormat.formatNow().toUpperCase();
		dateLinePaint.getTextBounds(dateLine, 0, dateLine.length(), textBounds);
		cursorY += 26 + textBounds.height();
		drawAlignedText(dateLine, Alignment.BOTTOM_LEFT, labelX, cursorY, dateLinePaint);

		// The summary uses dateLinePaint, so it matches the date row's size.
		dateLinePaint.getTextBounds(weatherText, 0, weatherText.length(), textBounds);
		cursorY += 26 + textBounds.height();
		drawAlignedText(weatherText, Alignment.BOTTOM_LEFT, labelX, cursorY, dateLinePaint);
    }

    @Override
	public void onCurrentWeather(CurrentWeather current)
	{
		// Stored uppercase. It is drawn on the next refresh.
		weatherText = current.getSummary().toUpperCase();
	}

	@Override
	public void onDailyLoaded(DailyResponse dailyResponse)
	{

	}

	@Override
    public void onReset()
    {

    }
}
