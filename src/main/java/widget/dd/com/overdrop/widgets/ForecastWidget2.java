/*
 * Draws a battery slider with the time, date and weather icon. refresh maps the level to currentX
 * and fills the track up to that point. It then draws a knob (a diamond under a circle holding the
 * level number), writes "time • date" below the track, and draws the weather icon at the right.
 * refresh also measures the time and date into timeBounds and dateBounds. getParts reads those
 * measurements and currentX, so its regions reflect the most recent refresh. onCurrentWeather only
 * stores the icon.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.Locale;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.StringUtil;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

public final class ForecastWidget2 extends WidgetCanvas implements WidgetParts, WidgetRenderer
{
	private final Paint trackPaint;
	private final Paint knobPaint;
	private final Paint baselinePaint;

	private final TextPaint levelPaint;
	private final TextPaint infoPaint;

	private final RectF track;
	private final RectF progress;

	private final int startX;
	private final int endX;
	private final int centerY;
	private final int labelY;
	private final int infoY;

	private final DateFormatter clockFormat;
	private final DateFormatter dateFormat;

	private final Rect iconRect;

	private final Typeface typeface;

	private final Rect timeBounds;
	private final Rect dateBounds;
	private final Rect extraBounds;

	private String timeText;
	private String dateText;
	private String infoText;

	private int currentX;
	private int weatherIcon;

	private static final int greyTextColor = Color.parseColor("#FF939393");
	private static final int lineColor = Color.parseColor("#41B6B6B6");

	public ForecastWidget2()
	{
		// Default surface is 1920 by 480, so getHalfHeight is 240.
		this(960 * 2, 240 * 2);
	}

	private ForecastWidget2(int width, int height)
	{
		super(width, height);

		trackPaint = createFillPaint(COLOR_WHITE);
		knobPaint = createFillPaint(COLOR_WHITE);
		baselinePaint = createFillPaint(lineColor);

		startX = 100;
		endX = getSurfaceWidth() - startX;
		// At the default height, centerY is 120, labelY is 80 and infoY is 320. The track spans y
		// 235–245.
		centerY = (int) getHalfHeight() - 120;
		labelY = centerY - 40;
		track = new RectF(startX, getHalfHeight() - 5f, endX, getHalfHeight() + 5f);
		progress = new RectF(0, 0, 0, 0);

		levelPaint = createTextPaintDefault(greyTextColor, 60);
		infoPaint = createTextPaintDefault(COLOR_WHITE, 100);

		infoY = (int) getHalfHeight() + 80;

		clockFormat = new DateFormatter("HH", Locale.getDefault());
		clockFormat.setSeparator(":");

		dateFormat = new DateFormatter("EEE, MMM dd", Locale.getDefault());

		// The icon box is a 250 px square starting just under the track, right-aligned to the
		// margin: x 1570–1820, from y 245.
		iconRect = new Rect(getSurfaceWidth() - startX - 250, (int) track.bottom, getSurfaceWidth() - startX, (int) track.bottom + 250);

		typeface = loadTypeface("louis_george_cafe_bold.ttf");
		infoPaint.setTypeface(typeface);
		levelPaint.setTypeface(typeface);

		timeBounds = new Rect();
		dateBounds = new Rect();
		extraBounds = new Rect();
	}

	@Override
	public void refresh()
	{
		currentX = lerp(getBatteryLevel(), startX, endX);

		// Draw track
		drawRect(track, baselinePaint);
		// progress is reused each refresh. It is reset to run from startX to the knob, so the
		// white fill shows the level over the full grey track.
		progress.set(startX, getHalfHeight() - 5f, currentX, getHalfHeight() + 5f);
		drawRect(progress, trackPaint);

		// Draw knob
		drawRotatedRect(new RectF(currentX - 50, centerY - 50, currentX + 50, centerY + 50), currentX, centerY, 45f, knobPaint);
		// The circle's radius of 80 centered on labelY matches the e1 region in getParts, which
		// spans 80 px on each side.
		drawCircle(currentX, labelY, 80.0f, knobPaint);
		drawAlignedText(String.valueOf(getBatteryLevel()), Alignment.CENTER, currentX, labelY, levelPaint);

		timeText = clockFormat.formatClock();
		dateText = StringUtil.normalize(dateFormat.formatNow());
		infoText = timeText + " • " + dateText;

		drawAlignedText(infoText, Alignment.TOP_LEFT, startX, infoY, infoPaint);

		// Both measurements use infoPaint, the paint that draws the line, so the widths match what
		// is on screen.
		infoPaint.getTextBounds(timeText, 0, timeText.length(), timeBounds);
		// The d1 region starts right after the time, so it must cover the separator as well as the
		// date. The three dashes added before measuring supply that extra width.
		infoPaint.getTextBounds("---" + dateText, 0, ("---" + dateText).length(), dateBounds);
		// weatherIcon holds the value from getDefaultIcon. It stays 0 until the first weather
		// arrives.
		drawDrawable(weatherIcon, COLOR_WHITE, iconRect);
	}

	@Override
	public void onCurrentWeather(CurrentWeather current)
	{
		weatherIcon = current.getDefaultIcon();
	}

	@Override
	public void onDailyLoaded(DailyResponse dailyResponse)
	{

	}

	@Override
	public WidgetUpdate[] getParts()
	{
		// b1 is the icon box. c1 is the strip under the track as wide as the time. d1 follows it,
		// as wide as the date measurement. e1 is the 160 px square around the level circle. Before
		// the first refresh, the bounds are empty and currentX is 0, so c1 and d1 have zero width.
		return new WidgetUpdate[] {
				new WidgetUpdate(iconRect, "b1"),
				new WidgetUpdate(new Rect(startX, (int) track.bottom, timeBounds.width() + startX, (int) track.bottom + 250), "c1"),
				new WidgetUpdate(new Rect(timeBounds.width() + startX, (int) track.bottom, timeBounds.width() + startX + dateBounds.width(), (int) track.bottom + 250), "d1"),
				new WidgetUpdate(new Rect(currentX - 80, labelY - 80, currentX + 80, labelY + 80), "e1")
		};
	}

	@Override
	public void onReset()
	{

	}
}
