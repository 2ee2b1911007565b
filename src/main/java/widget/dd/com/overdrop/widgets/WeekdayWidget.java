/*
 * Draws a row of dots across the vertical middle as a battery gauge, with the dot for the current
 * level ringed. The weekday appears above the row and the day and month below it, each uppercased
 * between bullet characters. Everything is recomputed on each refresh.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.Locale;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.dd.com.overdrop.util.DateFormatter;

public final class WeekdayWidget extends WidgetCanvas
{
	private final Paint dotPaint;
	private final Paint activeDotPaint;
	private final DateFormatter weekdayFormat;
	private final DateFormatter dateFormat;
	private final TextPaint labelPaint;

	private final Typeface typeface;

	private String weekdayLine;
	private String dateLine;

	public WeekdayWidget()
	{
		// Default surface is 1920 by 640.
		this(960 * 2, 320 * 2);
	}

	private WeekdayWidget(int width, int height)
	{
		super(width, height);
		dotPaint = createFillPaint(COLOR_WHITE);
		// The ring is a 10 px stroke, so it outlines the dot rather than covering it.
		activeDotPaint = createStrokePaintDefault(COLOR_WHITE, 10);
		weekdayFormat = new DateFormatter("EEEE", Locale.getDefault());
		dateFormat = new DateFormatter("dd MMMM", Locale.getDefault());
		labelPaint = createTextPaintDefault(COLOR_WHITE, 100);

		typeface = loadTypeface("futurist_fixed_width_bold.ttf");
		labelPaint.setTypeface(typeface);
	}

	/**
	 * Maps a level to a dot number from 1 to 10 in steps of ten. For example, 47 gives 5 and 90 or
	 * above gives 10. Anything below 10, including negative values, gives 1.
	 */
	private static int levelToDots(int level)
	{
		if (level >= 90) return 10;
		if (level >= 80) return 9;
		if (level >= 70) return 8;
		if (level >= 60) return 7;
		if (level >= 50) return 6;
		if (level >= 40) return 5;
		if (level >= 30) return 4;
		if (level >= 20) return 3;
		if (level >= 10) return 2;
		return 1;
	}

	@Override
	public void refresh()
	{
		int index = 1;
		float posX = 275f;

		// Battery level indicator
		while (posX < getSurfaceWidth() - 250 + 5)
		{
			// Draw dot
			drawCircle(posX, getHalfHeight(), 25f, dotPaint);

			// Only the dot whose 1-based position equals levelToDots gets the 50 px ring.
			if (index == levelToDots(getBatteryLevel()))
				drawCircle(posX, getHalfHeight(), 50f, activeDotPaint);

			index++;
			posX += 152.22223f;
		}

		weekdayLine = ("•" + weekdayFormat.formatNow().toUpperCase() + "•");

		// The weekday is centered at a quarter of the height (y 160 by default). The date is
		// centered at three quarters (y 480).
		drawAlignedText(weekdayLine, Alignment.CENTER, getHalfWidth(), getHalfHeight() / 2f, labelPaint);

		dateLine = ("•" + dateFormat.formatNow().toUpperCase() + "•");

		drawAlignedText(dateLine, Alignment.CENTER, getHalfWidth(), getHalfHeight() + getHalfHeight() / 2f, labelPaint);
	}
}
