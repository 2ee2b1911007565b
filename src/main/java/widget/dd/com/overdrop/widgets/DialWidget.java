/*
 * Shows the battery level as a slider. A thin light bar runs across the surface, with a dark knob
 * placed along it by the level. Labels 0 to 100 in steps of 20 sit under the bar. The label near
 * the level is pushed lower, out of the knob's way. The exact level is printed on the knob unless
 * it is a multiple of 20. getParts reports the whole surface as one region keyed "e1".
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.dd.com.overdrop.util.WidgetUpdate;

public final class DialWidget extends WidgetCanvas implements WidgetParts
{
	private static final int darkColor = Color.parseColor("#272727");
	private static final int lightColor = Color.parseColor("#c3c3c3");
	private static final int accentColor = Color.parseColor("#2b2b2b");
	private final float step;
	private final float span;
	private final Paint barPaint;
	private final Paint tickPaint;
	private final RectF bar;
	private final TextPaint labelPaint;
	private final TextPaint accentPaint;
	private final float rightEdge;
	private final float knobTop;
	private final float knobBottom;
	private final Path knobPath;

	public DialWidget()
	{
		// Default surface is 1080 by 216, so getHalfHeight is 108.
		this(540 * 2, 108 * 2);
	}

	private DialWidget(int width, int height)
	{
		super(width, height);
		// The bar is 6 px tall, vertically centered, and inset 53 px from each side.
		bar = new RectF(53, getHalfHeight() - 3f, getSurfaceWidth() - 53, getHalfHeight() + 3f);
		barPaint = createFillPaint(lightColor);
		tickPaint = createFillPaint(darkColor);
		labelPaint = createTextPaintDefault(accentColor, 40);
		accentPaint = createTextPaintDefault(COLOR_WHITE, 40);
		labelPaint.setTypeface(loadTypeface("roboto_bold.ttf"));
		// At the default width, span is 1080 − 106 = 974, and step is 974 / 5 = 194.8. That gives
		// five intervals, so six labels.
		span = getSurfaceWidth() - 106;
		step = span / 5f;
		rightEdge = getSurfaceWidth() - 53;
		// At the default height, knobTop is 108 − 36 = 72 and knobBottom is 108 + 19 = 127.
		knobTop = getHalfHeight() - 51f + 15f;
		knobBottom = getHalfHeight() + 37f - 18f;
		knobPath = new Path();
	}

	/**
	 * Builds the knob from a radius-51 circle at knobTop and a radius-37 circle at knobBottom,
	 * joined by a trapezoid between their widest points. The shared path is reset first so earlier
	 * knobs do not accumulate.
	 */
	private void drawKnob(int centerX, Paint paint)
	{
		knobPath.reset();
		knobPath.addCircle(centerX, knobTop, 51f, Path.Direction.CW);
		knobPath.addCircle(centerX, knobBottom, 37f, Path.Direction.CW);

		// Center polygon
		knobPath.moveTo(centerX - 51, knobTop);
		knobPath.lineTo(centerX + 51, knobTop);
		knobPath.lineTo(centerX + 37, knobBottom);
		knobPath.lineTo(centerX - 37, knobBottom);
		knobPath.lineTo(centerX - 51, knobTop);

		drawPath(knobPath, paint);
	}

	private boolean isNearLevel(int index, int value)
	{
		// index counts in units of 10, since the loop advances it by 2. The label index*10 counts
		// as near when value lies within 5 of it, inclusive. For example, index 4 with value 43
		// gives the range 35–45, which is true. A level of 45 matches both 40 and 50.
		int rangeMin = (index * 10) - 5;
		int rangeMax = (index * 10) + 5;

		return value >= rangeMin && value <= rangeMax;
	}

	@Override
	public void refresh()
	{
		int level = getBatteryLevel();
		int width = getSurfaceWidth();

		int currentX = lerp(level, 53, width - 53);
		int index = 0;

		drawRect(bar, barPaint);

		drawKnob(currentX, tickPaint);

		// x is an int, so x += step truncates each time: 53, 247, 441, 635, 829, 1023. The next
		// value, 1217, exceeds the width, so exactly six labels are drawn.
		for (int x = 53; x <= getSurfaceWidth(); x += step)
		{
			boolean nearLevel = isNearLevel(index, getBatteryLevel());
			// The knob's lower circle reaches y 164 (127 + 37). A label at the usual 138 would
			// overlap it, so the near label moves down to 178.
			int labelOffset = nearLevel ? 70 : 30;
			drawAlignedText(String.valueOf(index * 10), Alignment.CENTER_TOP, x, getHalfHeight() + labelOffset, labelPaint);
			index += 2;
		}

		// Multiples of 20 already appear as a scale label, so no number is drawn on the knob for
		// them. This includes level 0.
		if (getBatteryLevel() % 20 != 0)
			drawAlignedText(String.valueOf(getBatteryLevel()), Alignment.CENTER, currentX, knobTop, accentPaint);
	}

	@Override
	public WidgetUpdate[] getParts()
	{
		return new WidgetUpdate[] { new WidgetUpdate(new Rect(0, 0, getSurfaceWidth(), getSurfaceHeight()), "e1") };
	}
}
