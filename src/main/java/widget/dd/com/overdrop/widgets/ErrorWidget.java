/*
 * Draws one fixed line of white text at the center of a 720 by 480 surface.
 */
package widget.dd.com.overdrop.widgets;

import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;

/**
 * Shown in place of a widget that failed to load.
 */
public final class ErrorWidget extends WidgetCanvas
{
	private final TextPaint errorPaint;
	private boolean errorShown = false;

	public ErrorWidget()
	{
		super(720, 480);
		errorPaint = createTextPaintDefault(COLOR_WHITE, 53);
	}

	@Override
	public void refresh()
	{
		// errorShown makes only the first refresh draw the message. Every later refresh draws
		// nothing.
		if (!errorShown)
		{
			drawCenteredText("Error to load the widget!", getHalfWidth(), getHalfHeight(), errorPaint);
			errorShown = true;
		}
	}
}
