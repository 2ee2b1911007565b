/*
 * Draws a column of text reading "TIME", "IS" and the current time, then an "INFO" heading
 * followed by the battery level, date and weather. Two accent-colored vertical bars sit on the
 * left. Each refresh lays the column out from the top: textY grows by each row's measured height
 * plus a fixed gap. All measurements go through one shared bounds Rect, which must be refilled
 * just before each read. onCurrentWeather stores the weather icon name, which the last line shows
 * on the next refresh. Until then it reads "Partly Cloudy".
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
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

public final class TimeInfoWidget extends WidgetCanvas implements WidgetRenderer
{
	private final Paint dividerPaint;

	private final RectF leftBar;
	private final RectF rightBar;
	private final TextPaint largePaint;
	private final TextPaint smallPaint;
	private final TextPaint infoPaint;

	private final Rect bounds;

	private final DateFormatter hourFormat;
	private final DateFormatter dayFormat;

	private final Typeface typeface;

	private float barOffset;
	private float barWidth;
	private float textX;
	private float textY;

	private String timeText;
	private String dateSentence;
	private String batteryText;
	private String weatherSentence;
	private String weatherState;

	private static final int accentColor = Color.parseColor("#ffff5454");

	public TimeInfoWidget()
	{
		// Default surface is 1080 by 1080, so getHalfHeight is 540.
		this(540 * 2, 540 * 2);
	}

	private TimeInfoWidget(int width, int height)
	{
		super(width, height);

		barOffset = 55f;
		barWidth = 8f;

		dividerPaint = createFillPaint(accentColor);

		// Divider bars
		leftBar = new RectF(0, 0, barWidth, getHalfHeight() + 150f);
		rightBar = new RectF(barOffset, 0, barOffset + barWidth, getHalfHeight());

		largePaint = createTextPaintDefault(COLOR_WHITE, 180);
		smallPaint = createTextPaintDefault(COLOR_WHITE, 75);
		infoPaint = createTextPaintDefault(accentColor, 83);

		// General bounds
		bounds = new Rect();

		hourFormat = new DateFormatter("HH");
		hourFormat.setSeparator(":");
		// Locale.US keeps the weekday name in English, matching the fixed "TODAY IS" sentence.
		// hourFormat uses the default locale.
		dayFormat = new DateFormatter("EEEE dd", Locale.US);
		weatherState = "Partly Cloudy";

		typeface = loadTypeface("bebas_neue_bold.otf");
		largePaint.setTypeface(typeface);
		smallPaint.setTypeface(typeface);
		infoPaint.setTypeface(typeface);
	}

	@Override
	public void refresh()
	{
		// Draw divider bars
		drawRect(leftBar, dividerPaint);
		drawRect(rightBar, dividerPaint);

		// Calculate bounding box for large text
		largePaint.getTextBounds("TIME", 0, "TIME".length(), bounds);

		// Text starts 75 px right of the right bar, at x = 138.
		textX = (int) rightBar.right + 75;
		// The first row is bottom-aligned, so its baseline sits 86 px below the height of "TIME".
		textY = bounds.height() + 75 + 11;

		// Draw "TIME"
		drawAlignedText("TIME", Alignment.BOTTOM_LEFT, textX, textY, largePaint);

		// Calculate for next text
		largePaint.getTextBounds("IS", 0, "IS".length(), bounds);

		// Rows in the large block are separated by 22 px.
		textY += 22 + bounds.height();

		// Draw "IS"
		drawAlignedText("IS", Alignment.BOTTOM_LEFT, textX, textY, largePaint);
		timeText = hourFormat.formatClock();

		// Calculate for next text
		largePaint.getTextBounds(timeText, 0, timeText.length(), bounds);

		textY += 22 + bounds.height();

		// Draw current time
		drawAlignedText(timeText, Alignment.BOTTOM_LEFT, textX, textY, largePaint);

		// Calculate for next text
		infoPaint.getTextBounds("INFO", 0, "INFO".length(), bounds);
		// The extra 150 px separates the time block from the INFO block.
		textY += bounds.height() + 22 + 150;

		// Draw "INFO"
		drawAlignedText("INFO", Alignment.BOTTOM_LEFT, textX, textY, infoPaint);

		batteryText = "BATTERY LEVEL: " + getBatteryPercent();

		// Calculate for next text
		smallPaint.getTextBounds(batteryText, 0, batteryText.length(), bounds);

		// Rows in the small block use 38 px gaps.
		textY += 38 + bounds.height();

		// Draw battery level
		drawAlignedText(batteryText, Alignment.BOTTOM_LEFT, textX, textY, smallPaint);

		dateSentence = "TODAY IS " + dayFormat.formatNow();

		// Calculate for next text
		smallPaint.getTextBounds(dateSentence, 0, dateSentence.length(), bounds);

		textY += 38 + bounds.height();

		// Draw current date
		drawAlignedText(dateSentence, Alignment.BOTTOM_LEFT, textX, textY, smallPaint);

		// weatherState is appended as stored, without changing its case.
		weatherSentence = "WEATHER IS " + weatherState;

		// Calculate for next text
		smallPaint.getTextBounds(weatherSentence, 0, weatherSentence.length(), bounds);

		textY += 38 + bounds.height();

		// Draw weather state
		drawAlignedText(weatherSentence, Alignment.BOTTOM_LEFT, textX, textY, smallPaint);
	}

    @Override
    public void onCurrentWeather(CurrentWeather current)
    {
        // The icon name becomes the weather text.
        weatherState = current.getIconName();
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
