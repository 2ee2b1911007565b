/*
 * Draws three stacked white cards with a shared shadow: the top card shows the current weather
 * icon, the middle card the time from formatClock, and the bottom card the weekday and day of
 * month. The card outline is built once into cardPath in the constructor, and every refresh
 * redraws it. onCurrentWeather only stores the icon resource, which the next refresh draws.
 * getParts pairs the three card rectangles with the keys "b1", "c1" and "d1".
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.core.com.overdrop.base.WidgetRenderer;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.WidgetUpdate;
import widget.dd.com.overdrop.weather.api.json.CurrentWeather;
import widget.dd.com.overdrop.weather.api.json.DailyResponse;

public final class CardStackWidget extends WidgetCanvas implements WidgetParts, WidgetRenderer
{
	private final Paint cardPaint;
	private final Paint shapePaint;
	private final TextPaint textPaint;

	private final RectF topCard;
	private final RectF middleCard;
	private final RectF bottomCard;

	private final DateFormatter hourFormat;
	private final DateFormatter dayFormat;

	private final Path cardPath;
	private final Typeface typeface;

	private String hourText;
	private String dayText;
	private int iconRes;

	public CardStackWidget()
	{
		// Default surface is 960 by 1014 pixels.
		this(480 * 2, 507 * 2);
	}

	private CardStackWidget(int width, int height)
	{
		super(width, height);

		cardPaint = createFillPaint(COLOR_WHITE);
		shapePaint = createFillPaint(COLOR_WHITE);
		textPaint = createTextPaintDefault(COLOR_BLACK, 107);

		// The cards are 267 px tall with 80 px gaps between them, so they span y 0–267, 347–614
		// and 694–961. Each card reaches 267 px further right than the one above it, giving widths
		// of 240, 507 and 774.
		topCard = new RectF(27f, 0, 267f, 267f);
		middleCard = new RectF(27f, topCard.bottom + 80f, topCard.right + 267f, topCard.bottom + 80f + 267f);
		bottomCard = new RectF(27f, middleCard.bottom + 80f, middleCard.right + 267f, middleCard.bottom + 80f + 267f);

		hourFormat = new DateFormatter("HH");
		hourFormat.setSeparator(":");
		dayFormat = new DateFormatter("EEEE dd");

		// Shadow blur radius 27, offset 13 px downward, so it falls under each card.
		shapePaint.setShadowLayer(27f, 0, 13f, COLOR_SHADOW);

		cardPath = new Path();
		// A corner radius of 133 is about half the 267 px card height, so each card's rounded
		// corners are close to full quarter circles.
		cardPath.addRoundRect(topCard, 133f, 133f, Path.Direction.CCW);
		cardPath.addRoundRect(middleCard, 133f, 133f, Path.Direction.CCW);
		cardPath.addRoundRect(bottomCard, 133f, 133f, Path.Direction.CCW);

		// These two rectangles cover the top card's lower-left and upper-right areas, so those
		// corners come out square and only the top-left and bottom-right stay rounded. The
		// following pairs do the same for the other two cards.
		cardPath.addRect(topCard.left, topCard.centerY(), topCard.centerX(), topCard.bottom, Path.Direction.CCW);
		cardPath.addRect(topCard.centerX(), topCard.top, topCard.right, topCard.centerY(), Path.Direction.CCW);
		cardPath.addRect(middleCard.left, middleCard.centerY(), middleCard.centerX(), middleCard.bottom, Path.Direction.CCW);
		cardPath.addRect(middleCard.width() / 2f, middleCard.top, middleCard.right, middleCard.centerY(), Path.Direction.CCW);
		cardPath.addRect(bottomCard.left, bottomCard.centerY(), bottomCard.centerX(), bottomCard.bottom, Path.Direction.CCW);
		cardPath.addRect(bottomCard.centerX(), bottomCard.top, bottomCard.right, bottomCard.centerY(), Path.Direction.CCW);

		typeface = loadTypeface("ikaros-regular.otf");
		textPaint.setTypeface(typeface);
	}

	@Override
	public void refresh()
	{
		// The path is drawn first so the text and icon land on top of the cards. One call fills
		// and shadows all three cards.
		drawPath(cardPath, shapePaint);
		hourText = hourFormat.formatClock();
		drawAlignedText(hourText, Alignment.CENTER, middleCard.centerX(), middleCard.centerY(), textPaint);
		dayText = dayFormat.formatNow();
		// The date is raised 13 px above the bottom card's center.
		drawAlignedText(dayText, Alignment.CENTER, bottomCard.centerX(), bottomCard.centerY() - 13f, textPaint);
		// iconRes is 0 until the first onCurrentWeather call.
		drawDrawableInRectF(iconRes, COLOR_BLACK, topCard);
	}

	@Override
	public void onCurrentWeather(CurrentWeather current)
	{
		// Only the icon resource is kept. It appears on the next refresh.
		iconRes = current.getDefaultIcon();
	}

	@Override
	public void onDailyLoaded(DailyResponse dailyResponse)
	{

	}

	@Override
	public WidgetUpdate[] getParts()
	{
		// The card rectangles are built in the constructor, so these regions stay the same between
		// refreshes.
		return new WidgetUpdate[] {
				new WidgetUpdate(topCard, "b1"),
				new WidgetUpdate(middleCard, "c1"),
				new WidgetUpdate(bottomCard, "d1")
		};
	}

	@Override
	public void onReset()
	{

	}
}
